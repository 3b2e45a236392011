/*
 * A named option package: an id, Chinese and English names, a description and the list of
 * PackageItem entries it bundles. Like OptionItem, it is not Serializable.
 */
package com.taldabex.westore.bean;

import java.util.List;

/**
 * 车辆选项 ==> 套餐
 * package_desc // 描述
 */

public class OptionPackage {
    /**
     * Stored and returned by reference, with no copy and no default. A package whose item list was
     * never set returns null here, not an empty list.
     */
    private List<PackageItem> item;
    private String package_desc;
    private String package_id;
    private String package_name_cn;
    private String package_name_en;

    public List<PackageItem> getItem() {
        return item;
    }

    public void setItem(List<PackageItem> item) {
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
