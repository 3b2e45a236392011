/*
 * Serializable holder for one optional item of a car being edited: the item id and its name.
 */
package com.taldabex.westore.bean;

import java.io.Serializable;

/**
 * 修改车辆：选装项
 */
public class AmendCarDataItems implements Serializable {
    private String item_id;
    private String item_name;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }
}
