/*
 * Serializable holder for one photo of a car being edited: the image id and its URL.
 */
package com.taldabex.westore.bean;

import java.io.Serializable;

/**
 * 修改车辆：图片
 */
public class AmendCarDataImg implements Serializable {
    private String img_id;
    private String img_url;

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
