/*
 * A bundle of car options: id, names in two languages, a description and the CarInfoOptionItem
 * entries it contains, used in the option_pacakge list of CarInfo.
 */
package com.taldabex.dealer.model;

import java.util.List;

public class CarOptionPackageItem {
    private String package_id;//id
    private String package_name_cn;//描述名_中文
    private String package_name_en;//描述名_英文
    private String package_desc;//描述
    /**
     * Null until setItem runs; the getter returns the stored list itself, not a copy.
     */
    private List<CarInfoOptionItem> item;//背后描述

    public List<CarInfoOptionItem> getItem() {
        return item;
    }

    public void setItem(List<CarInfoOptionItem> item) {
        this.item = item;
    }

    public String getPackage_desc() {
        return package_desc;
    }

    public void setPackage_desc(String package_desc) {
        this.package_desc = package_desc;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getPackage_name_cn() {
        return package_name_cn;
    }

    public void setPackage_name_cn(String package_name_cn) {
        this.package_name_cn = package_name_cn;
    }

    public String getPackage_name_en() {
        return package_name_en;
    }

    public void setPackage_name_en(String package_name_en) {
        this.package_name_en = package_name_en;
    }
}
