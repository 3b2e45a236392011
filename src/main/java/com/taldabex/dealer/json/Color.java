/*
 * Pairs a color id with an app image URL as a serializable holder with getters and setters only.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

public class Color  implements Serializable{
    /**
     * With a fixed UID, compatible field changes do not alter the stream identity, so older
     * serialized data still reads.
     */
    private static final long serialVersionUID = 2243517886316296789L;
    private String color_id;
    private String image_url_app;

    public String getColor_id() {
        return color_id;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public String getImage_url_app() {

        return image_url_app;
    }

    public void setImage_url_app(String image_url_app) {
        this.image_url_app = image_url_app;
    }
}
