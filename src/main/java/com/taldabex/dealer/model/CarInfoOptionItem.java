/*
 * Describes one entry inside an option package, with names in two languages and a description. It
 * is Serializable, so it can be put in a Bundle or Intent as a Serializable extra.
 */
package com.taldabex.dealer.model;

import java.io.Serializable;

public class CarInfoOptionItem implements Serializable {
    private String package_item_name_cn;//描述名_中文
    private String package_item_name_en;//描述名_英文
    private String package_item_desc;//描述
    public String getPackage_item_desc() {
        return package_item_desc;
    }
    public void setPackage_item_desc(String package_item_desc) {
        this.package_item_desc = package_item_desc;
    }
    public String getPackage_item_name_cn() {
        return package_item_name_cn;
    }

    public void setPackage_item_name_cn(String package_item_name_cn) {
        this.package_item_name_cn = package_item_name_cn;
    }
    public String getPackage_item_name_en() {
        return package_item_name_en;
    }
    public void setPackage_item_name_en(String package_item_name_en) {
        this.package_item_name_en = package_item_name_en;
    }
}
