/*
 * Serializable holder pairing a car's id with the app URL of a photo uploaded for that car.
 */
package com.taldabex.westore.bean;

import java.io.Serializable;

/**
 * 上传车辆图片
 */
public class UploadCarPhoto implements Serializable {
    private String item_id;//车辆id
    private String image_url_app;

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
}
