/*
 * Summarises one car for a management list: id, name, a small app image URL, RMB price, source
 * region, a hot-car flag and purchase method in cn and en forms. Each field is a plain get/set
 * pair. Unlike the add and amend beans, this one returns the hot-car value as the raw int.
 */
package com.taldabex.westore.bean;

import java.io.Serializable;

/**
 * 车辆管理对象
 */

public class CarManageInfo implements Serializable {
    private String car_id;
    private String car_name;
    private String image_url_app_small;
    private String price_rmb;
    private String source_region;
    /**
     * Read back unchanged as an int, so a caller testing for a hot car has to compare it against 0
     * itself.
     */
    private int is_hot_cars;
    private String purchase_method_cn;
    private String purchase_method_en;

    public String getPurchase_method_cn() {
        return purchase_method_cn;
    }

    public void setPurchase_method_cn(String purchase_method_cn) {
        this.purchase_method_cn = purchase_method_cn;
    }

    public String getPurchase_method_en() {
        return purchase_method_en;
    }

    public void setPurchase_method_en(String purchase_method_en) {
        this.purchase_method_en = purchase_method_en;
    }

    public int getIs_hot_cars() {
        return is_hot_cars;
    }

    public void setIs_hot_cars(int is_hot_cars) {
        this.is_hot_cars = is_hot_cars;
    }
    public String getCar_id() {

        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getImage_url_app_small() {
        return image_url_app_small;
    }

    public void setImage_url_app_small(String image_url_app_small) {
        this.image_url_app_small = image_url_app_small;
    }

    public String getPrice_rmb() {
        return price_rmb;
    }

    public void setPrice_rmb(String price_rmb) {
        this.price_rmb = price_rmb;
    }

    public String getSource_region() {
        return source_region;
    }

    public void setSource_region(String source_region) {
        this.source_region = source_region;
    }

    @Override
    public String toString() {
        // Prints only car_id, car_name, image_url_app_small, price_rmb and source_region.
        // is_hot_cars and both purchase-method fields do not appear in the output.
        return "CarManageInfo{" +
                "car_id='" + car_id + '\'' +
                ", car_name='" + car_name + '\'' +
                ", image_url_app_small='" + image_url_app_small + '\'' +
                ", price_rmb='" + price_rmb + '\'' +
                ", source_region='" + source_region + '\'' +
                '}';
    }
}
