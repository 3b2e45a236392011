/*
 * Describes one color option by image URL, name_cn and color_id, all kept as strings with getters,
 * setters and a toString for logging.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

public class ExterioColorInfo implements Serializable {
    /**
     * name_cn : 颜色名
     * color_id : 0
     */

    private String image_url_app;
    private String name_cn;
    /**
     * color_id is a String even though the note above shows a number, so matching ids means string
     * equality, not numeric comparison.
     */
    private String color_id;

    public String getImage_url_app() {
        return image_url_app;
    }

    public void setImage_url_app(String image_url_app) {
        this.image_url_app = image_url_app;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getColor_id() {
        return color_id;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    @Override
    public String toString() {
        return "ExterioColorInfo{" +
                "image_url_app='" + image_url_app + '\'' +
                ", name_cn='" + name_cn + '\'' +
                ", color_id='" + color_id + '\'' +
                '}';
    }
}
