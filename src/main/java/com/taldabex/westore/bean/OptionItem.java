/*
 * One selectable car option: an id plus Chinese and English names, all strings with plain
 * accessors. It does not implement Serializable, so ObjectOutputStream rejects it with
 * NotSerializableException.
 */
package com.taldabex.westore.bean;

/**
 * 车辆选项
 */

public class OptionItem {
    private String item_id;
    private String item_name_cn;
    private String item_name_en;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name_cn() {
        return item_name_cn;
    }

    public void setItem_name_cn(String item_name_cn) {
        this.item_name_cn = item_name_cn;
    }

    public String getItem_name_en() {
        return item_name_en;
    }

    public void setItem_name_en(String item_name_en) {
        this.item_name_en = item_name_en;
    }
}
