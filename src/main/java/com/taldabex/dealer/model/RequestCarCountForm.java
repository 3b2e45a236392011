/*
 * Collects the text parameters of a car query: colour ids, item and package names, purchase
 * method, year, short name, series id, and paging by size and page. Every value is a String; size
 * and page start at "10" and "1", and the rest start at null. Accessors under the older names
 * model_id, item_ids and packge_ids read or write the same fields as the current ones, so each
 * name sees changes made through the other.
 */
package com.taldabex.dealer.model;

public class RequestCarCountForm {
    private String external_id;
    private String interior_id;
    private String item_names;
    private String packge_names;
    private String purchase_method;
    private String vehicle_year;
    private String short_name;
    /**
     * These start at "10" and "1" rather than null, so both carry a value unless a caller sets
     * them otherwise.
     */
    private String size = "10";
    private String page = "1";

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    /**
     * Declared after its accessors; the same field also backs getModel_id and setModel_id.
     */
    private String seriesId;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getExternal_id() {
        return external_id;
    }

    public void setExternal_id(String external_id) {
        this.external_id = external_id;
    }

    public String getInterior_id() {
        return interior_id;
    }

    public void setInterior_id(String interior_id) {
        this.interior_id = interior_id;
    }

    public String getItem_names() {
        return item_names;
    }

    public void setItem_names(String item_names) {
        this.item_names = item_names;
    }

    public String getPackge_names() {
        return packge_names;
    }

    public void setPackge_names(String packge_names) {
        this.packge_names = packge_names;
    }

    public String getPurchase_method() {
        return purchase_method;
    }

    public void setPurchase_method(String purchase_method) {
        this.purchase_method = purchase_method;
    }

    public String getVehicle_year() {
        return vehicle_year;
    }

    public void setVehicle_year(String vehicle_year) {
        this.vehicle_year = vehicle_year;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    /**
     * Older names used by SelectorActivity and CarListActivity: model_id is the series id sent as
     * series_id, and item_ids / packge_ids are the item_names / packge_names filters.
     */
    public String getModel_id() {
        return seriesId;
    }

    /**
     * Writes the same field as setSeriesId, so whichever of the two runs last decides the value.
     */
    public void setModel_id(String model_id) {
        this.seriesId = model_id;
    }

    /**
     * No setter exists under this name, so the value changes through setItem_names; getPackge_ids
     * works the same way with setPackge_names.
     */
    public String getItem_ids() {
        return item_names;
    }

    public String getPackge_ids() {
        return packge_names;
    }

}
