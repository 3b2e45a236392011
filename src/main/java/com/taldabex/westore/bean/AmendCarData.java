/*
 * Carries a car's details for amending: brand, series and model ids, a Chinese name, region,
 * price, remark, purchase method in cn and en forms, the e_ and i_ id/name pairs, and typed lists
 * of images, option items and option packages. Apart from is_hot_cars, each field is a plain
 * get/set pair that holds exactly the value or list reference it was given. toString prints every
 * field except is_hot_cars.
 */
package com.taldabex.westore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID. Writing an instance also writes the three lists,
 * so it succeeds only if the list objects and all their elements are serializable as well.
 */
public class AmendCarData implements Serializable{
    private String brand_id;
    private String car_name_cn;
    private String current_region;
    private String e_id;
    private String e_name;
    private String i_id;
    private String i_name;
    /**
     * Raw int flag. toString leaves it out, so logged output never shows it.
     */
    private int is_hot_cars;
    private String model_id;
    private String price;
    private String purchase_method_cn;
    private String purchase_method_en;
    private String remark;
    private String series_id;
    /**
     * img_url holds a list of AmendCarDataImg objects rather than a single URL string. The setter
     * keeps the caller's list reference without copying it.
     */
    private List<AmendCarDataImg> img_url;
    private List<AmendCarDataItems> option_items;
    private List<AmendCarDataPackages> option_packages;

    /**
     * Converts on read: 0 gives false, while 1 or -1 gives true. The setter takes int and this
     * getter returns boolean, so JavaBeans introspection, which pairs accessors by type, does not
     * see them as one read/write property.
     */
    public boolean getIs_hot_cars() {
        return is_hot_cars == 0 ? false : true;
    }

    public void setIs_hot_cars(int is_hot_cars) {
        this.is_hot_cars = is_hot_cars;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getCar_name_cn() {
        return car_name_cn;
    }

    public void setCar_name_cn(String car_name_cn) {
        this.car_name_cn = car_name_cn;
    }

    public String getCurrent_region() {
        return current_region;
    }

    public void setCurrent_region(String current_region) {
        this.current_region = current_region;
    }

    public String getE_id() {
        return e_id;
    }

    public void setE_id(String e_id) {
        this.e_id = e_id;
    }

    public String getE_name() {
        return e_name;
    }

    public void setE_name(String e_name) {
        this.e_name = e_name;
    }

    public String getI_id() {
        return i_id;
    }

    public void setI_id(String i_id) {
        this.i_id = i_id;
    }

    public String getI_name() {
        return i_name;
    }

    public void setI_name(String i_name) {
        this.i_name = i_name;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public List<AmendCarDataImg> getImg_url() {
        return img_url;
    }

    public void setImg_url(List<AmendCarDataImg> img_url) {
        this.img_url = img_url;
    }

    public List<AmendCarDataItems> getOption_items() {
        return option_items;
    }

    public void setOption_items(List<AmendCarDataItems> option_items) {
        this.option_items = option_items;
    }

    public List<AmendCarDataPackages> getOption_packages() {
        return option_packages;
    }

    public void setOption_packages(List<AmendCarDataPackages> option_packages) {
        this.option_packages = option_packages;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and lists are appended through their own
        // toString, unquoted. A null list prints as null and an empty ArrayList as [].
        return "AmendCarData{" +
                "brand_id='" + brand_id + '\'' +
                ", car_name_cn='" + car_name_cn + '\'' +
                ", current_region='" + current_region + '\'' +
                ", e_id='" + e_id + '\'' +
                ", e_name='" + e_name + '\'' +
                ", i_id='" + i_id + '\'' +
                ", i_name='" + i_name + '\'' +
                ", model_id='" + model_id + '\'' +
                ", price='" + price + '\'' +
                ", purchase_method_cn='" + purchase_method_cn + '\'' +
                ", purchase_method_en='" + purchase_method_en + '\'' +
                ", remark='" + remark + '\'' +
                ", series_id='" + series_id + '\'' +
                ", img_url=" + img_url +
                ", option_items=" + option_items +
                ", option_packages=" + option_packages +
                '}';
    }
}
