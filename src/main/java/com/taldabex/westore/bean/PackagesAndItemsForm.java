/*
 * Serializable carrier for the chosen option packages and items. It holds the id lists as given
 * and the display names joined with " | ". Both fields are set by whoever builds the form.
 */
package com.taldabex.westore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 已选的选装包和选装项：id 列表，以及用 " | " 连接的名称。
 */
public class PackagesAndItemsForm implements Serializable {
    private List<Integer> packageIds;//选装包id
    private List<Integer> itemIds;//选装项id
    private String packageNames;//选装包名，" | " 连接
    private String itemNames;//选装项名，" | " 连接

    public PackagesAndItemsForm() {
    }

    /**
     * Keeps the caller's lists as given. The name strings stay null until their setters are
     * called.
     */
    public PackagesAndItemsForm(List<Integer> packageIds, List<Integer> itemIds) {
        this.packageIds = packageIds;
        this.itemIds = itemIds;
    }

    public List<Integer> getPackageIds() {
        return packageIds;
    }

    public void setPackageIds(List<Integer> packageIds) {
        this.packageIds = packageIds;
    }

    public List<Integer> getItemIds() {
        return itemIds;
    }

    public void setItemIds(List<Integer> itemIds) {
        this.itemIds = itemIds;
    }

    public String getPackageNames() {
        return packageNames;
    }

    public void setPackageNames(String packageNames) {
        this.packageNames = packageNames;
    }

    public String getItemNames() {
        return itemNames;
    }

    public void setItemNames(String itemNames) {
        this.itemNames = itemNames;
    }
}
