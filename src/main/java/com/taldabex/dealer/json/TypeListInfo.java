/*
 * Holds two lists side by side: BrandInfo entries in brand_list and ModelInfo entries in model.
 * Nothing here links an entry in one list to an entry in the other.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

/**
 * 车型列表：品牌与车型
 */
public class TypeListInfo implements Serializable {
    private List<BrandInfo> brand_list;
    private List<ModelInfo> model;

    public List<BrandInfo> getBrand_list() {
        return brand_list;
    }

    public void setBrand_list(List<BrandInfo> brand_list) {
        this.brand_list = brand_list;
    }

    public List<ModelInfo> getModel() {
        return model;
    }

    public void setModel(List<ModelInfo> model) {
        this.model = model;
    }

    @Override
    public String toString() {
        // Each list is printed through its own toString, so the output depends on the element
        // classes; a null list prints as null.
        return "TypeListInfo{" +
                "brand_list=" + brand_list +
                ", model=" + model +
                '}';
    }
}
