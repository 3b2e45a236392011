/*
 * Holds a single image address string, filled through the one-argument constructor or the setter;
 * after the no-argument constructor it stays null, and toString then prints image_url_app='null'.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

public class AddImageInfo implements Serializable {
    private String image_url_app;

    public AddImageInfo(String image_url_app) {
        this.image_url_app = image_url_app;
    }

    public AddImageInfo() {
    }

    public String getImage_url_app() {
        return image_url_app;
    }

    public void setImage_url_app(String image_url_app) {
        this.image_url_app = image_url_app;
    }

    @Override
    public String toString() {
        return "AddImageInfo{" +
                "image_url_app='" + image_url_app + '\'' +
                '}';
    }
}
