/*
 * Holds one entry of the order lists kept by OrderLogisticsInfo and OrderLogisticsInitialInfo, as
 * twenty-four String fields, each with a plain getter and setter and no other behaviour. Every
 * field and accessor name carries the data_ prefix. Nothing is initialised, so an unset value
 * reads back as null. Times, flags and URLs are all held as raw text; the class neither parses nor
 * validates them, leaving that to whoever reads the object.
 */
package com.taldabex.dealer.json;

public class OrderListOfLogisticsInfo {
    /**
     * The data_is_* fields are strings rather than booleans, so a flag is tested by comparing
     * text, a null means the value was never set, and the setter accepts any string.
     */
    private String data_is_erp_user;
    private String data_dealer_name;
    private String data_is_engine_icon;
    private String data_erp_user_name;
    /**
     * Both estimated times are unparsed strings with no date type behind them, so ordering or
     * comparing them needs the caller to parse them first.
     */
    private String data_estimated_arrival_time;
    private String data_estimated_shipping_time;
    private String data_external_color_cn;
    /**
     * The URL fields (data_hls_output_url, data_parking_slot_image_url, data_video_url) are plain
     * strings with no check that they are well formed, so code that opens them must itself handle
     * a null or malformed value.
     */
    private String data_hls_output_url;
    private String data_interior_color_cn;
    private String data_lc_code;
    /**
     * The stage is held as text with no enum limiting its values. StatusListInfo also carries a
     * logistics_stage string, so grouping entries by stage means matching these strings.
     */
    private String data_logistics_stage;
    private String data_model_name;
    private String data_is_name_plate_icon;
    /**
     * Nothing here checks that data_order_id is present or unique, so a list of these entries can
     * hold duplicates or entries without an id.
     */
    private String data_order_id;
    private String data_parking_slot;
    private String data_parking_slot_image_url;
    /**
     * As in OrderDetail, the purchase method appears as separate cn and en strings, each set
     * independently of the other.
     */
    private String data_purchase_method_cn;
    private String data_purchase_method_en;
    private String data_source_region;
    /**
     * Like the other times, data_star_time is a string and is never parsed in this class.
     */
    private String data_star_time;
    private String data_is_tire_icon;
    private String data_video_url;
    /**
     * The VIN is stored as given, with no length or character check.
     */
    private String data_vin_number;
    private String data_is_windows_sticker_icon;

    /**
     * Each getter returns its field directly and each setter overwrites it, so the last value set
     * wins and no earlier value is kept.
     */
    public String getData_is_erp_user() {
        return data_is_erp_user;
    }

    public void setData_is_erp_user(String data_is_erp_user) {
        this.data_is_erp_user = data_is_erp_user;
    }

    public String getData_dealer_name() {
        return data_dealer_name;
    }

    public void setData_dealer_name(String data_dealer_name) {
        this.data_dealer_name = data_dealer_name;
    }

    public String getData_is_engine_icon() {
        return data_is_engine_icon;
    }

    public void setData_is_engine_icon(String data_is_engine_icon) {
        this.data_is_engine_icon = data_is_engine_icon;
    }

    public String getData_erp_user_name() {
        return data_erp_user_name;
    }

    public void setData_erp_user_name(String data_erp_user_name) {
        this.data_erp_user_name = data_erp_user_name;
    }

    public String getData_estimated_arrival_time() {
        return data_estimated_arrival_time;
    }

    public void setData_estimated_arrival_time(String data_estimated_arrival_time) {
        this.data_estimated_arrival_time = data_estimated_arrival_time;
    }

    public String getData_estimated_shipping_time() {
        return data_estimated_shipping_time;
    }

    public void setData_estimated_shipping_time(String data_estimated_shipping_time) {
        this.data_estimated_shipping_time = data_estimated_shipping_time;
    }

    public String getData_external_color_cn() {
        return data_external_color_cn;
    }

    public void setData_external_color_cn(String data_external_color_cn) {
        this.data_external_color_cn = data_external_color_cn;
    }

    public String getData_hls_output_url() {
        return data_hls_output_url;
    }

    public void setData_hls_output_url(String data_hls_output_url) {
        this.data_hls_output_url = data_hls_output_url;
    }

    public String getData_interior_color_cn() {
        return data_interior_color_cn;
    }

    public void setData_interior_color_cn(String data_interior_color_cn) {
        this.data_interior_color_cn = data_interior_color_cn;
    }

    public String getData_lc_code() {
        return data_lc_code;
    }

    public void setData_lc_code(String data_lc_code) {
        this.data_lc_code = data_lc_code;
    }

    public String getData_logistics_stage() {
        return data_logistics_stage;
    }

    public void setData_logistics_stage(String data_logistics_stage) {
        this.data_logistics_stage = data_logistics_stage;
    }

    public String getData_model_name() {
        return data_model_name;
    }

    public void setData_model_name(String data_model_name) {
        this.data_model_name = data_model_name;
    }

    public String getData_is_name_plate_icon() {
        return data_is_name_plate_icon;
    }

    public void setData_is_name_plate_icon(String data_is_name_plate_icon) {
        this.data_is_name_plate_icon = data_is_name_plate_icon;
    }

    public String getData_order_id() {
        return data_order_id;
    }

    public void setData_order_id(String data_order_id) {
        this.data_order_id = data_order_id;
    }

    public String getData_parking_slot() {
        return data_parking_slot;
    }

    public void setData_parking_slot(String data_parking_slot) {
        this.data_parking_slot = data_parking_slot;
    }

    public String getData_parking_slot_image_url() {
        return data_parking_slot_image_url;
    }

    public void setData_parking_slot_image_url(String data_parking_slot_image_url) {
        this.data_parking_slot_image_url = data_parking_slot_image_url;
    }

    public String getData_purchase_method_cn() {
        return data_purchase_method_cn;
    }

    public void setData_purchase_method_cn(String data_purchase_method_cn) {
        this.data_purchase_method_cn = data_purchase_method_cn;
    }

    public String getData_purchase_method_en() {
        return data_purchase_method_en;
    }

    public void setData_purchase_method_en(String data_purchase_method_en) {
        this.data_purchase_method_en = data_purchase_method_en;
    }

    public String getData_source_region() {
        return data_source_region;
    }

    public void setData_source_region(String data_source_region) {
        this.data_source_region = data_source_region;
    }

    public String getData_star_time() {
        return data_star_time;
    }

    public void setData_star_time(String data_star_time) {
        this.data_star_time = data_star_time;
    }

    public String getData_is_tire_icon() {
        return data_is_tire_icon;
    }

    public void setData_is_tire_icon(String data_is_tire_icon) {
        this.data_is_tire_icon = data_is_tire_icon;
    }

    public String getData_video_url() {
        return data_video_url;
    }

    public void setData_video_url(String data_video_url) {
        this.data_video_url = data_video_url;
    }

    public String getData_vin_number() {
        return data_vin_number;
    }

    public void setData_vin_number(String data_vin_number) {
        this.data_vin_number = data_vin_number;
    }

    public String getData_is_windows_sticker_icon() {
        return data_is_windows_sticker_icon;
    }

    public void setData_is_windows_sticker_icon(String data_is_windows_sticker_icon) {
        this.data_is_windows_sticker_icon = data_is_windows_sticker_icon;
    }
}
