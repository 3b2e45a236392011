/*
 * One home-list entry that can describe a model, a series or a car, so only some fields are filled
 * for a given entry. The model_ and car_ fields each repeat name, price and domestic MSRP for
 * their own kind, while id, name and price hold the generic values. All values are text, and unset
 * ones stay null.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 首页列表条目（车型/车系/车辆）
 */
public class HeadList implements Serializable {
    private String id;
    private String name;
    private String price;
    /**
     * A text code, not an enum; only the two listed values are named.
     */
    private String purchase_method;//DOMESTIC / OVERSEA
    /**
     * img_url and image_url are two distinct fields, so setting one leaves the other null.
     */
    private String img_url;
    private String car_id;
    /**
     * model_id and car_id are separate fields, and an entry can carry one without the other.
     */
    private String model_id;
    private String model_name_cn;
    private String model_price;
    /**
     * The domestic MSRP sits beside model_price. Both are text, so finding any gap between them
     * needs parsing.
     */
    private String model_domestic_msrp;
    private String car_name_cn;
    private String car_price;
    private String car_domestic_msrp;
    /**
     * Plain String; a value other than WEB or NATIVE is held without error.
     */
    private String content_type;//WEB / NATIVE
    private String image_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPurchase_method() {
        return purchase_method;
    }

    public void setPurchase_method(String purchase_method) {
        this.purchase_method = purchase_method;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getModel_name_cn() {
        return model_name_cn;
    }

    public void setModel_name_cn(String model_name_cn) {
        this.model_name_cn = model_name_cn;
    }

    public String getModel_price() {
        return model_price;
    }

    public void setModel_price(String model_price) {
        this.model_price = model_price;
    }

    public String getModel_domestic_msrp() {
        return model_domestic_msrp;
    }

    public void setModel_domestic_msrp(String model_domestic_msrp) {
        this.model_domestic_msrp = model_domestic_msrp;
    }

    public String getCar_name_cn() {
        return car_name_cn;
    }

    public void setCar_name_cn(String car_name_cn) {
        this.car_name_cn = car_name_cn;
    }

    public String getCar_price() {
        return car_price;
    }

    public void setCar_price(String car_price) {
        this.car_price = car_price;
    }

    public String getCar_domestic_msrp() {
        return car_domestic_msrp;
    }

    public void setCar_domestic_msrp(String car_domestic_msrp) {
        this.car_domestic_msrp = car_domestic_msrp;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
