/*
 * Holds one car entry with its names, image and colour addresses, count, purchase method, option
 * text and deposit, each a private field reached through a matching getter and setter with no
 * logic between them. Price exists twice, as text in price and as a double in numberPrice, and
 * nothing here derives one from the other.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

public class Car implements Serializable {
    /**
     * Fixed so that compatible field additions still read older serialized Car objects; changing
     * this value makes every earlier serialized copy fail to deserialize.
     */
    private static final long serialVersionUID = 2908798825050147661L;
    /**
     * Primitive long, so an unset id reads as 0 and cannot be told apart from an explicit 0.
     */
    private long car_id;
    // 车辆名称
    private String name_cn;
    // 车辆外观图片地址
    private String image_url_app;
    // 车辆售价
    private String price;
    // 车辆外观颜色
    private String external_color_id;//车辆外观颜色id
    /**
     * Set independently of external_color_id above; nothing here checks that the name and the id
     * describe the same colour.
     */
    private String external_color_name;
    // 车辆内饰
    private String interior_color_name;
    // 数量
    private int count;
    // 车辆外观颜色图片
    private String external_color_image_url;
    // 车辆内部颜色图片地址
    private String interior_color_image_url;
    // 消费方式
    private String purchase_method;
    /**
     * Numeric twin of price; setPrice and setNumberPrice each touch only their own field, so
     * callers that change one must change the other themselves.
     */
    private double numberPrice;
    //车辆选装item信息
    private String option_item;
    //车辆选装套餐信息
    private String option_package;
    //订金（元）
    private String earnest_rmb;

    public String getEarnest_rmb() {
        return earnest_rmb;
    }

    public void setEarnest_rmb(String earnest_rmb) {
        this.earnest_rmb = earnest_rmb;
    }

    public double getNumberPrice() {
        return numberPrice;
    }

    public void setNumberPrice(double numberPrice) {
        this.numberPrice = numberPrice;
    }

    /**
     * Options are kept as opaque strings; any list or structure inside them must be encoded and
     * decoded by the caller.
     */
    public String getOption_item() {
        return option_item;
    }

    public void setOption_item(String option_item) {
        this.option_item = option_item;
    }

    public String getOption_package() {
        return option_package;
    }

    public void setOption_package(String option_package) {
        this.option_package = option_package;
    }

    public String getExternal_color_image_url() {
        return external_color_image_url;
    }

    public void setExternal_color_image_url(String external_color_image_url) {
        this.external_color_image_url = external_color_image_url;
    }

    public String getInterior_color_image_url() {
        return interior_color_image_url;
    }

    public void setInterior_color_image_url(String interior_color_image_url) {
        this.interior_color_image_url = interior_color_image_url;
    }

    public String getExternal_color_name() {
        return external_color_name;
    }

    public void setExternal_color_name(String external_color_name) {
        this.external_color_name = external_color_name;
    }

    public String getPurchase_method() {
        return purchase_method;
    }

    public void setPurchase_method(String purchase_method) {
        this.purchase_method = purchase_method;
    }

    public String getInterior_color_name() {
        return interior_color_name;
    }

    public void setInterior_color_name(String interior_color_name) {
        this.interior_color_name = interior_color_name;
    }

    public long getCar_id() {
        return car_id;
    }

    public void setCar_id(long car_id) {
        this.car_id = car_id;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getExternal_color_id() {
        return external_color_id;
    }

    public void setExternal_color_id(String external_color_id) {
        this.external_color_id = external_color_id;
    }

    /**
     * Primitive int, so a never-set count reads as 0.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
