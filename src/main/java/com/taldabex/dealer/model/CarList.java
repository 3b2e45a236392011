/*
 * Holds one row of a car listing: id, name, colours, option items and packages as string lists,
 * price, purchase method in two languages, source and promotion data. It implements Serializable,
 * so a row can be passed between screens in an Intent or Bundle; each field has a plain getter and
 * setter with no checks.
 */
package com.taldabex.dealer.model;

import java.io.Serializable;
import java.util.List;

public class CarList implements Serializable {

    private String car_id;//汽车id
    private String name;//描述名
    private String external_color;
    private String interior_color;
    /**
     * Items are plain strings here, not CarOptionItem objects as in CarInfo.
     */
    private List<String> optional_items;//汽车选项
    private List<String> optional_packages;
    private String price;
    private String purchase_method_cn;
    private String purchase_method_en;
    private String source;


    /**
     * Boxed Integer, so it stays null when never set, and unboxing it to int then throws
     * NullPointerException.
     */
    private Integer discount_rmb;
    /**
     * Kept as text, unlike discount_rmb.
     */
    private String first_order_cut_money;
    /**
     * Primitive, so it is false when never set; read through is_on_promotion().
     */
    private boolean is_on_promotion;



    /**
     * Also a boxed Integer with the same null rule as discount_rmb; it is set on its own, not
     * computed from optional_items.
     */
    private Integer itemCount;//汽车选项数量

    public Integer getDiscount_rmb() {
        return discount_rmb;
    }

    public void setDiscount_rmb(Integer discount_rmb) {
        this.discount_rmb = discount_rmb;
    }

    public String getFirst_order_cut_money() {
        return first_order_cut_money;
    }

    public void setFirst_order_cut_money(String first_order_cut_money) {
        this.first_order_cut_money = first_order_cut_money;
    }

    public boolean is_on_promotion() {
        return is_on_promotion;
    }

    public void setIs_on_promotion(boolean is_on_promotion) {
        this.is_on_promotion = is_on_promotion;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExternal_color() {
        return external_color;
    }

    public void setExternal_color(String external_color) {
        this.external_color = external_color;
    }

    public String getInterior_color() {
        return interior_color;
    }

    public void setInterior_color(String interior_color) {
        this.interior_color = interior_color;
    }

    public List<String> getOptional_items() {
        return optional_items;
    }

    /**
     * Stores the list reference itself, so the caller's later edits show through
     * getOptional_items.
     */
    public void setOptional_items(List<String> optional_items) {
        this.optional_items = optional_items;
    }

    public List<String> getOptional_packages() {
        return optional_packages;
    }

    public void setOptional_packages(List<String> optional_packages) {
        this.optional_packages = optional_packages;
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Integer getItemCount() {
        return itemCount;
    }

    public void setItemCount(Integer itemCount) {
        this.itemCount = itemCount;
    }
}
