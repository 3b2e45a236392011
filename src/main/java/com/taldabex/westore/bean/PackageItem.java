/*
 * One entry inside an option package, holding a description and names in Chinese and English. It
 * declares no id field and does not override equals, so two entries with identical text still
 * compare unequal.
 */
package com.taldabex.westore.bean;

/**
 * 车辆选项==> 套餐 item
 * getPackage_item_desc // 描述
 */

public class PackageItem {
    private String package_item_desc;
    private String package_item_name_cn;
    private String package_item_name_en;

    public String getPackage_item_desc() {
        return package_item_desc;
    }

    public void setPackage_item_desc(String package_item_desc) {
        this.package_item_desc = package_item_desc;
    }

    public String getPackage_item_name_en() {
        return package_item_name_en;
    }

    public void setPackage_item_name_en(String package_item_name_en) {
        this.package_item_name_en = package_item_name_en;
    }

    public String getPackage_item_name_cn() {
        return package_item_name_cn;
    }

    public void setPackage_item_name_cn(String package_item_name_cn) {
        this.package_item_name_cn = package_item_name_cn;
    }
}
