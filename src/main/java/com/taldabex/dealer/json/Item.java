/*
 * Holds one item's name_cn and description as package-private strings with getters and setters; it
 * does not implement Serializable.
 */
package com.taldabex.dealer.json;

public class Item {
    String item_name_cn;
    String item_desc;

    public String getItem_desc() {
        return item_desc;
    }

    public void setItem_desc(String item_desc) {
        this.item_desc = item_desc;
    }

    public String getItem_name_cn() {
        return item_name_cn;
    }

    public void setItem_name_cn(String item_name_cn) {
        this.item_name_cn = item_name_cn;
    }
}
