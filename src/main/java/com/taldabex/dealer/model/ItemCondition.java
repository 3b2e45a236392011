/*
 * Pairs an item_id with a name_cn, both strings; the class stores them as given and checks neither
 * for null or format.
 */
package com.taldabex.dealer.model;

import java.io.Serializable;

/**
 * 筛选条件：颜色
 */
public class ItemCondition implements Serializable {
    private String item_id;
    private String name_cn;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }
}
