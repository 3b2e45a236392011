/*
 * One selectable car option: an id and its names in two languages, used as the elements of the
 * four option_item_* lists in CarInfo. Unlike CarInfoOptionItem, it is not Serializable.
 */
package com.taldabex.dealer.model;

public class CarOptionItem {
    private String item_id;//id
    private String item_name_cn;//描述名_中文
    private String item_name_en;//描述名_英文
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
