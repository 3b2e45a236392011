/*
 * Serializable holder for one optional package of a car being edited: the package id and its name.
 */
package com.taldabex.westore.bean;

import java.io.Serializable;

/**
 * 修改车辆：选装包
 */
public class AmendCarDataPackages implements Serializable {
    private String package_id;
    private String package_name;

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
}
