/*
 * Serializable holder pairing a shop id with the app image URL of one of that shop's non-cover
 * photos.
 */
package com.taldabex.westore.bean;

import java.io.Serializable;

/**
 * 店铺非封面图片
 */
public class ShopNotCover implements Serializable {
    private String shop_id;
    private String image_url_app;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getImage_url_app() {
        return image_url_app;
    }

    public void setImage_url_app(String image_url_app) {
        this.image_url_app = image_url_app;
    }
}
