/*
 * Brand entry for the model list page. brand_id is an Integer, so it is null when absent rather
 * than defaulting to 0 as an int would.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 车型列表页的品牌
 */
public class BrandInfo implements Serializable {
    private Integer brand_id;//品牌id
    private String name;//品牌名

    public Integer getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(Integer brand_id) {
        this.brand_id = brand_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
