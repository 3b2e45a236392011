/*
 * Carries the choices offered by a car filter: purchase methods, external and interior
 * ItemCondition lists, option items, option packages, model years and short names. Option items
 * come as one OptionItems object that splits them into four category lists, while option packages
 * are a single flat list. Every field is null until its setter runs.
 */
package com.taldabex.dealer.model;

import java.util.List;

public class CarSelectorCondition {

    private List<Purchase> purchase_method;
    private List<ItemCondition> external;
    private List<ItemCondition> interior;
    /**
     * See OptionItems for the four category lists held here.
     */
    private OptionItems option_items;
    private List<OptionItemCondition> option_packages;
    /**
     * Years and short names are plain strings, unlike the other filters, which are objects.
     */
    private List<String> vehicle_year;
    private List<String> short_names;

    public List<Purchase> getPurchase_method() {
        return purchase_method;
    }

    public void setPurchase_method(List<Purchase> purchase_method) {
        this.purchase_method = purchase_method;
    }

    public List<ItemCondition> getExternal() {
        return external;
    }

    public void setExternal(List<ItemCondition> external) {
        this.external = external;
    }

    public List<ItemCondition> getInterior() {
        return interior;
    }

    public void setInterior(List<ItemCondition> interior) {
        this.interior = interior;
    }

    public OptionItems getOption_items() {
        return option_items;
    }

    public void setOption_items(OptionItems option_items) {
        this.option_items = option_items;
    }

    public List<OptionItemCondition> getOption_packages() {
        return option_packages;
    }

    public void setOption_packages(List<OptionItemCondition> option_packages) {
        this.option_packages = option_packages;
    }

    public List<String> getVehicle_year() {
        return vehicle_year;
    }

    public void setVehicle_year(List<String> vehicle_year) {
        this.vehicle_year = vehicle_year;
    }

    public List<String> getShort_names() {
        return short_names;
    }

    public void setShort_names(List<String> short_names) {
        this.short_names = short_names;
    }
}
