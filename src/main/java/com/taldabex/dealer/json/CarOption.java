/*
 * Holds a car's id, colour names, name, a DiscountMoney price and two lists of OptionalItem, one
 * for single items and one for packages, through plain getters and setters, with a toString that
 * prints most of them.
 */
package com.taldabex.dealer.json;

import java.util.List;

public class CarOption {

    /**
     * Primitive int, whereas Car uses a long for car_id; ids above 2147483647 cannot be held here.
     */
    private int car_id;
    private String external_color_name;
    // 车辆名称
    private String car_name;
    // 车辆售价
    private DiscountMoney price;
    // 车辆内饰
    private String interior_color_name;
    private List<OptionalItem> optional_items;
    /**
     * Packages share the OptionalItem element type with optional_items, so within this class only
     * the list an entry sits in tells the two kinds apart.
     */
    private List<OptionalItem> optional_packages;

    public int getCar_id() {
        return car_id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public String getExternal_color_name() {
        return external_color_name;
    }

    public void setExternal_color_name(String external_color_name) {
        this.external_color_name = external_color_name;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public List<OptionalItem> getOptional_items() {
        return optional_items;
    }

    public void setOptional_items(List<OptionalItem> optional_items) {
        this.optional_items = optional_items;
    }

    public String getInterior_color_name() {
        return interior_color_name;
    }

    public void setInterior_color_name(String interior_color_name) {
        this.interior_color_name = interior_color_name;
    }

    public DiscountMoney getPrice() {
        return price;
    }

    public void setPrice(DiscountMoney price) {
        this.price = price;
    }

    public List<OptionalItem> getOptional_packages() {
        return optional_packages;
    }

    public void setOptional_packages(List<OptionalItem> optional_packages) {
        this.optional_packages = optional_packages;
    }

    /**
     * Leaves out car_name, and prints price and each list element through their own toString, so a
     * null price shows as price=null.
     */
    @Override
    public String toString() {
        return "CarOption{" +
                "car_id=" + car_id +
                ", external_color_name='" + external_color_name + '\'' +
                ", interior_color_name='" + interior_color_name + '\'' +
                ", optional_items=" + optional_items +
                ", optional_packages=" + optional_packages +
                ", price=" + price +
                '}';
    }
}
