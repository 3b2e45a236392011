/*
 * One store photo, pairing an image id with its app image URL. Despite the plural name, each
 * instance holds a single photo.
 */
package com.taldabex.westore.bean;

import java.io.Serializable;

public class StorePhotoList implements Serializable {
    private String image_url_app;
    private String image_id;

    public String getImage_url_app() {
        return image_url_app;
    }

    public void setImage_url_app(String image_url_app) {
        this.image_url_app = image_url_app;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }
}
