/*
 * Holds one car model's listing data: names, image address, spec text, price and stock strings, a
 * colour list and a favorite setting. Older per-region fields for domestic and overseas colours,
 * counts and favorites remain beside the current color, count and favorite fields, each with its
 * own getter and setter and no link between the two sets.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

public class CarModelInfo implements Serializable {
    /**
     * Pinned so compatible changes, such as adding a field, still read earlier serialized objects;
     * altering it makes those copies unreadable.
     */
    private static final long serialVersionUID = 3315828445324205795L;

    private String model_id;
    private String name_cn;
    private String name_en;
    private String image_url_app;
    // 排量
    private String displacement;
    // 最低价格
    private String min_price;
    // 变速箱
    private String transmission;
    private String engine;
    private String vehicle_size;
    private String driving_means;
    // 现货数量
    private String count;
    // 最低价格(国内)
    private String min_price_rmb;
    @Deprecated
    private List<Color> domestic_color;
    @Deprecated
    private String domestic_count;
    @Deprecated
    private String domestic_favorite;
    @Deprecated
    private List<Color> oversea_color;
    @Deprecated
    private String oversea_count;
    @Deprecated
    private String oversea_favorite;
    // 所有颜色
    private List<Color> color;
    // 是否打开收藏模式
    private String favorite;

    /**
     * Model id kept as a String, like the other identifiers here.
     */
    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    /**
     * Returns min_price as stored; min_price_rmb is a separate field set on its own, so the two
     * can differ.
     */
    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getVehicle_size() {
        return vehicle_size;
    }

    public void setVehicle_size(String vehicle_size) {
        this.vehicle_size = vehicle_size;
    }

    public String getDriving_means() {
        return driving_means;
    }

    public void setDriving_means(String driving_means) {
        this.driving_means = driving_means;
    }

    /**
     * Stock count as text; parse before arithmetic, since as strings "9" sorts after "10".
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getImage_url_app() {
        return image_url_app;
    }

    public void setImage_url_app(String image_url_app) {
        this.image_url_app = image_url_app;
    }

    public String getMin_price_rmb() {
        return min_price_rmb;
    }

    public void setMin_price_rmb(String min_price_rmb) {
        this.min_price_rmb = min_price_rmb;
    }

    /**
     * Reads the deprecated domestic_count; it is not filled from count or combined with
     * oversea_count here, so a caller wanting a total must add them itself.
     */
    public String getDomestic_count() {
        return domestic_count;
    }

    public void setDomestic_count(String domestic_count) {
        this.domestic_count = domestic_count;
    }

    public String getOversea_count() {
        return oversea_count;
    }

    public void setOversea_count(String oversea_count) {
        this.oversea_count = oversea_count;
    }

    public String getDomestic_favorite() {
        return domestic_favorite;
    }

    public void setDomestic_favorite(String domestic_favorite) {
        this.domestic_favorite = domestic_favorite;
    }

    public String getOversea_favorite() {
        return oversea_favorite;
    }

    public void setOversea_favorite(String oversea_favorite) {
        this.oversea_favorite = oversea_favorite;
    }

    public List<Color> getDomestic_color() {
        return domestic_color;
    }

    public void setDomestic_color(List<Color> domestic_color) {
        this.domestic_color = domestic_color;
    }

    public List<Color> getOversea_color() {
        return oversea_color;
    }

    public void setOversea_color(List<Color> oversea_color) {
        this.oversea_color = oversea_color;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this object's colours.
     */
    public List<Color> getColor() {
        return color;
    }

    public void setColor(List<Color> color) {
        this.color = color;
    }

    /**
     * Favorite setting kept as free text; this class checks no allowed values.
     */
    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }
}
