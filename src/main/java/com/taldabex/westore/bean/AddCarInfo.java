/*
 * Holds the inputs for adding a car as plain get/set pairs: string ids for car, brand, series,
 * model and both colours, plus region, price, option text, purchase method and two integer id
 * lists. It implements Serializable with no serialVersionUID, so the JVM derives one from the
 * class shape. Adding, removing or renaming a field therefore makes earlier serialized copies
 * unreadable.
 */
package com.taldabex.westore.bean;

import java.io.Serializable;
import java.util.List;

public class AddCarInfo implements Serializable{

    private String creatorSource;
    /**
     * Kept as an int, and only the getter turns it into a boolean. Any nonzero value reads back as
     * true, so 1 and 2 both give true and only 0 gives false.
     */
    private int is_hot_cars;
    private String car_id;
    private String brand_id;
    private String series_id;
    private String model_id;
    private String appearance_color_id;
    private String interior_color_id;
    private String current_region;
    private String price;
    private String other_option;
    private String purchase_method;
    /**
     * Package and item ids are integer lists, unlike the string ids above. The setters store the
     * given list itself, so later changes made through the caller's reference show up here too.
     */
    private List<Integer> package_ids;
    private List<Integer> item_ids;

    public String getCreatorSource() {
        return creatorSource;
    }

    public void setCreatorSource(String creatorSource) {
        this.creatorSource = creatorSource;
    }

    /**
     * Returns boolean while the setter takes int, so a written value is not read back as it was:
     * setIs_hot_cars(3) followed by this call yields true.
     */
    public boolean getIs_hot_cars() {
        return is_hot_cars == 0 ? false : true;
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

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getAppearance_color_id() {
        return appearance_color_id;
    }

    public void setAppearance_color_id(String appearance_color_id) {
        this.appearance_color_id = appearance_color_id;
    }

    public String getInterior_color_id() {
        return interior_color_id;
    }

    public void setInterior_color_id(String interior_color_id) {
        this.interior_color_id = interior_color_id;
    }

    public String getCurrent_region() {
        return current_region;
    }

    public void setCurrent_region(String current_region) {
        this.current_region = current_region;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOther_option() {
        return other_option;
    }

    public void setOther_option(String other_option) {
        this.other_option = other_option;
    }

    public String getPurchase_method() {
        return purchase_method;
    }

    public void setPurchase_method(String purchase_method) {
        this.purchase_method = purchase_method;
    }

    public List<Integer> getPackage_ids() {
        return package_ids;
    }

    public void setPackage_ids(List<Integer> package_ids) {
        this.package_ids = package_ids;
    }

    public List<Integer> getItem_ids() {
        return item_ids;
    }

    public void setItem_ids(List<Integer> item_ids) {
        this.item_ids = item_ids;
    }
}
