/*
 * Brand entry for the brand list page, with id, Chinese name and image address. image_url_app is
 * public and also has accessors, so writing it either way changes the same field. brand_id is a
 * String here, while BrandInfo uses an Integer.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 品牌（品牌列表页）。image_url_app 为 public，和 CarType 一样可直接读取。
 */
public class Brand implements Serializable {
    private String brand_id;//品牌id
    private String name_cn;//中文名
    public String image_url_app;//品牌图片

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getImage_url_app() {
        return image_url_app;
    }

    public void setImage_url_app(String image_url_app) {
        this.image_url_app = image_url_app;
    }
}
