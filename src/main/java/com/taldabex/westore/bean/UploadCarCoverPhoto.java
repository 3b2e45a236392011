/*
 * Holds three strings for a car cover photo: car_custom_image_id, image_url_app and item_id, each
 * with plain accessors.
 */
package com.taldabex.westore.bean;

import java.io.Serializable;

public class UploadCarCoverPhoto implements Serializable {
    /**
     * No field is checked or given a default, so each getter returns null until its setter has
     * run.
     */
    private String car_custom_image_id;
    private String image_url_app;
    private String item_id;
    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getImage_url_app() {
        return image_url_app;
    }

    public void setImage_url_app(String image_url_app) {
        this.image_url_app = image_url_app;
    }

    public String getCar_custom_image_id() {
        return car_custom_image_id;
    }

    public void setCar_custom_image_id(String car_custom_image_id) {
        this.car_custom_image_id = car_custom_image_id;
    }
}
