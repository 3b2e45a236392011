/*
 * Holds the details of one car as plain properties with a getter and setter each, keeping the
 * snake_case field names in the accessor names. Options come in four category lists of
 * CarOptionItem plus a list of CarOptionPackageItem, where each package carries its own
 * CarInfoOptionItem list, and coupons arrive as a list of Coupon. Nothing is checked or defaulted,
 * so every String and List reads as null until set, and the int and boolean read as 0 and false.
 * Unlike CarList, it does not implement Serializable, so it cannot be placed in an Intent as a
 * Serializable extra.
 */
package com.taldabex.dealer.model;

import com.taldabex.dealer.json.Coupon;

import java.util.List;

public class CarInfo {
    private String car_id;//汽车id
    private String name_cn;//名字
    private String image_url_app_small;//图片
    /**
     * Count and price are kept as text, not numbers.
     */
    private String option_count;//车选项数
    private String price_rmb;//价格
    private String purchase_method_cn;//购买方式_中文
    private String purchase_method_en;//购买方式_英文

    /**
     * Read through is_on_promotion() and written through setIs_on_promotion, rather than the usual
     * isX and setX pair.
     */
    private boolean is_on_promotion;

    private String color;//颜色
    private String promotion_activity_time;//活动时间
    /**
     * The four option_item_* lists split single options by category; option_pacakge below holds
     * bundled packages instead.
     */
    private List<CarOptionItem> option_item_control;//控制台
    private List<CarOptionItem> option_item_external;//外部
    private List<CarOptionItem> option_item_interior;//内部
    private List<CarOptionItem> option_item_security;//安全
    /**
     * Each package here holds its own list of CarInfoOptionItem entries under item.
     */
    private List<CarOptionPackageItem> option_pacakge;



    private List<Coupon> sales_promotion;//优惠券

    //车辆位置
    private String current_region;
    /**
     * Primitive, so it is 0 when never set, unlike the String fields, which stay null.
     */
    private int car_cart_count;
    private String source_region;

    private String i_color_name_cn;
    private String e_color_name_cn;
    private List<String> car_pic;//图片

    public int getCar_cart_count() {
        return car_cart_count;
    }

    public void setCar_cart_count(int car_cart_count) {
        this.car_cart_count = car_cart_count;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it show up here too.
     */
    public List<String> getCar_pic() {
        return car_pic;
    }

    /**
     * Keeps a reference to the given list, so later changes the caller makes to it are seen
     * through this object; the other list setters behave the same way.
     */
    public void setCar_pic(List<String> car_pic) {
        this.car_pic = car_pic;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCurrent_region() {
        return current_region;
    }

    public void setCurrent_region(String current_region) {
        this.current_region = current_region;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getImage_url_app_small() {
        return image_url_app_small;
    }

    public void setImage_url_app_small(String image_url_app_small) {
        this.image_url_app_small = image_url_app_small;
    }

    public String getOption_count() {
        return option_count;
    }

    public void setOption_count(String option_count) {
        this.option_count = option_count;
    }

    public String getPromotion_activity_time() {
        return promotion_activity_time;
    }

    public void setPromotion_activity_time(String promotion_activity_time) {
        this.promotion_activity_time = promotion_activity_time;
    }

    public List<CarOptionItem> getOption_item_control() {
        return option_item_control;
    }

    public void setOption_item_control(List<CarOptionItem> option_item_control) {
        this.option_item_control = option_item_control;
    }

    public List<CarOptionItem> getOption_item_external() {
        return option_item_external;
    }

    public void setOption_item_external(List<CarOptionItem> option_item_external) {
        this.option_item_external = option_item_external;
    }

    public List<CarOptionItem> getOption_item_interior() {
        return option_item_interior;
    }

    public void setOption_item_interior(List<CarOptionItem> option_item_interior) {
        this.option_item_interior = option_item_interior;
    }

    public List<CarOptionItem> getOption_item_security() {
        return option_item_security;
    }

    public void setOption_item_security(List<CarOptionItem> option_item_security) {
        this.option_item_security = option_item_security;
    }

    public List<CarOptionPackageItem> getOption_pacakge() {
        return option_pacakge;
    }

    public void setOption_pacakge(List<CarOptionPackageItem> option_pacakge) {
        this.option_pacakge = option_pacakge;
    }

    public String getPrice_rmb() {
        return price_rmb;
    }

    public void setPrice_rmb(String price_rmb) {
        this.price_rmb = price_rmb;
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

    public String getSource_region() {
        return source_region;
    }

    public void setSource_region(String source_region) {
        this.source_region = source_region;
    }

    public String getE_color_name_cn() {
        return e_color_name_cn;
    }

    public void setE_color_name_cn(String e_color_name_cn) {
        this.e_color_name_cn = e_color_name_cn;
    }

    public String getI_color_name_cn() {
        return i_color_name_cn;
    }

    public void setI_color_name_cn(String i_color_name_cn) {
        this.i_color_name_cn = i_color_name_cn;
    }

    /**
     * Reads false when the source never set it.
     */
    public boolean is_on_promotion() {
        return is_on_promotion;
    }

    public void setIs_on_promotion(boolean is_on_promotion) {
        this.is_on_promotion = is_on_promotion;
    }


    /**
     * Null until setSales_promotion runs.
     */
    public List<Coupon> getSales_promotion() {
        return sales_promotion;
    }

    public void setSales_promotion(List<Coupon> sales_promotion) {
        this.sales_promotion = sales_promotion;
    }



}
