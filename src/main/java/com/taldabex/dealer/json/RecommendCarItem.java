/*
 * Holds one car entry as ten String fields, with a setter and getter for each and no other
 * behaviour. Prices, times and the is_snap_up flag are all stored as raw text, so sorting by
 * created_time or comparing domestic_msrp_dollar needs the caller to parse the value first. Each
 * value reads as null until set.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

public class RecommendCarItem implements Serializable {
    private String car_id;
    private String created_time;
    /**
     * A price held as text does not sort numerically: compared as strings, "900" comes after
     * "1200", so ordering cars by price needs a parse to a number first.
     */
    private String domestic_msrp_dollar;
    private String external_color;
    private String image_url_app_large;
    private String interior_color;
    private String name_cn;
    private String purchase_method;
    private String source_region;
    /**
     * Being a string, this flag is tested by comparing text, and null means it was never set.
     */
    private String is_snap_up; //是否为抢购车

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setDomestic_msrp_dollar(String domestic_msrp_dollar) {
        this.domestic_msrp_dollar = domestic_msrp_dollar;
    }

    public String getDomestic_msrp_dollar() {
        return domestic_msrp_dollar;
    }

    public void setExternal_color(String external_color) {
        this.external_color = external_color;
    }

    public String getExternal_color() {
        return external_color;
    }

    public void setInterior_color(String interior_color) {
        this.interior_color = interior_color;
    }

    public String getInterior_color() {
        return interior_color;
    }

    public void setImage_url_app_large(String image_url_app_large) {
        this.image_url_app_large = image_url_app_large;
    }

    public String getImage_url_app_large() {
        return image_url_app_large;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setPurchase_method(String purchase_method) {
        this.purchase_method = purchase_method;
    }

    public String getPurchase_method() {
        return purchase_method;
    }

    public void setSource_region(String source_region) {
        this.source_region = source_region;
    }

    public String getSource_region() {
        return source_region;
    }

    public void setIs_snap_up(String is_snap_up) {
        this.is_snap_up = is_snap_up;
    }

    public String getIs_snap_up() {
        return is_snap_up;
    }
}
