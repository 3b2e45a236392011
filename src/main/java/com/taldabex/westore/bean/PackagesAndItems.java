/*
 * Groups a car's option catalogue into four OptionItem lists, for control, external, interior and
 * security, plus one list of OptionPackage bundles. Every list is held by reference and stays null
 * until set, so readers need to check for null before iterating.
 */
package com.taldabex.westore.bean;

import java.util.List;

/**
 * 车辆选装: 各类选项与套餐
 */

public class PackagesAndItems {
    /**
     * All four item lists share the OptionItem type, so an item's category is known only from the
     * list that holds it. An item placed in two lists appears twice.
     */
    private List<OptionItem> option_item_control;
    private List<OptionItem> option_item_external;
    private List<OptionItem> option_item_interior;
    private List<OptionItem> option_item_security;
    private List<OptionPackage> option_package;

    public List<OptionItem> getOption_item_control() {
        return option_item_control;
    }

    public void setOption_item_control(List<OptionItem> option_item_control) {
        this.option_item_control = option_item_control;
    }

    public List<OptionItem> getOption_item_external() {
        return option_item_external;
    }

    public void setOption_item_external(List<OptionItem> option_item_external) {
        this.option_item_external = option_item_external;
    }

    public List<OptionItem> getOption_item_interior() {
        return option_item_interior;
    }

    public void setOption_item_interior(List<OptionItem> option_item_interior) {
        this.option_item_interior = option_item_interior;
    }

    public List<OptionItem> getOption_item_security() {
        return option_item_security;
    }

    public void setOption_item_security(List<OptionItem> option_item_security) {
        this.option_item_security = option_item_security;
    }

    public List<OptionPackage> getOption_package() {
        return option_package;
    }

    public void setOption_package(List<OptionPackage> option_package) {
        this.option_package = option_package;
    }
}
