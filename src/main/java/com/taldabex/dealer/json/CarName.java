/*
 * One order or logistics row: order ids, car details, logistics and video info, and parking slot.
 * Indent.rows holds a page of these. Every field is a String, including price, times and flags, so
 * callers must parse or compare text, and every field is null until set. Because it is
 * Serializable, a row can be put into an Intent extra or Bundle as is.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 订单/物流列表中的一条
 */
public class CarName implements Serializable {
    private String order_id;//订单id
    /**
     * A second id beside order_id. Both are text, and nothing here links or checks them.
     */
    private String order_detail_id;
    private String name;//车名
    /**
     * Price is text, so parse it before any arithmetic.
     */
    private String price;//价格
    private String color;//颜色
    private String vin_number;//车架号
    /**
     * Plain String, so nothing here rejects a value outside the four listed.
     */
    private String status;//ORDERED / PROCESSING / CLOSED / CANCELLED
    /**
     * Test it with "true".equals(getIs_logistics()) so that a null flag reads as false instead of
     * throwing.
     */
    private String is_logistics;//"true" / "false"
    private String image_url_app_large;
    /**
     * Both times are kept as the raw text received; no format is enforced.
     */
    private String logistics_time;//物流时间
    private String estimated_arrival_time;//预计到达时间
    /**
     * Holds display text, unlike the DOMESTIC / OVERSEA code in HeadList.purchase_method.
     */
    private String purchase_method_cn;//采购方式（中文）
    private String source_region;//车源地
    /**
     * The live stream and recorded video addresses are separate fields, and either may be null on
     * its own.
     */
    private String hls_output_url;//直播地址
    private String star_time;//视频开始时间
    private String video_url;//视频地址
    /**
     * The slot text and its image address are independent; one may be set without the other.
     */
    private String parking_slot;//车位
    private String parking_slot_image_url;//车位图片

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_detail_id() {
        return order_detail_id;
    }

    public void setOrder_detail_id(String order_detail_id) {
        this.order_detail_id = order_detail_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getVin_number() {
        return vin_number;
    }

    public void setVin_number(String vin_number) {
        this.vin_number = vin_number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_logistics() {
        return is_logistics;
    }

    public void setIs_logistics(String is_logistics) {
        this.is_logistics = is_logistics;
    }

    public String getImage_url_app_large() {
        return image_url_app_large;
    }

    public void setImage_url_app_large(String image_url_app_large) {
        this.image_url_app_large = image_url_app_large;
    }

    public String getLogistics_time() {
        return logistics_time;
    }

    public void setLogistics_time(String logistics_time) {
        this.logistics_time = logistics_time;
    }

    public String getEstimated_arrival_time() {
        return estimated_arrival_time;
    }

    public void setEstimated_arrival_time(String estimated_arrival_time) {
        this.estimated_arrival_time = estimated_arrival_time;
    }

    public String getPurchase_method_cn() {
        return purchase_method_cn;
    }

    public void setPurchase_method_cn(String purchase_method_cn) {
        this.purchase_method_cn = purchase_method_cn;
    }

    public String getSource_region() {
        return source_region;
    }

    public void setSource_region(String source_region) {
        this.source_region = source_region;
    }

    public String getHls_output_url() {
        return hls_output_url;
    }

    public void setHls_output_url(String hls_output_url) {
        this.hls_output_url = hls_output_url;
    }

    public String getStar_time() {
        return star_time;
    }

    public void setStar_time(String star_time) {
        this.star_time = star_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getParking_slot() {
        return parking_slot;
    }

    public void setParking_slot(String parking_slot) {
        this.parking_slot = parking_slot;
    }

    public String getParking_slot_image_url() {
        return parking_slot_image_url;
    }

    public void setParking_slot_image_url(String parking_slot_image_url) {
        this.parking_slot_image_url = parking_slot_image_url;
    }
}
