/*
 * Describes one option package by name_cn, description and a list of PackageItem entries, with
 * getters and setters over package-private fields.
 */
package com.taldabex.dealer.json;

import java.util.List;

public class OptionPackage {
    String package_name_cn;
    String package_desc;
    /**
     * setItem stores the caller's list itself, not a copy.
     */
    List<PackageItem> item;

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

    public String getPackage_name_cn() {
        return package_name_cn;
    }

    public void setPackage_name_cn(String package_name_cn) {
        this.package_name_cn = package_name_cn;
    }
}
