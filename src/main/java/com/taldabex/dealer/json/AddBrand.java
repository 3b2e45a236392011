/*
 * Brand option for adding a car. The fields are public and also have accessors, so both routes
 * read and write the same values.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 品牌（添加车辆时选择）。字段为 public，列表页直接读取。
 */
public class AddBrand implements Serializable {
    public String brand_id;//品牌id
    public String brand_name;//品牌名

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }
}
