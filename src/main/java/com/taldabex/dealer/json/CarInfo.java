/*
 * Holds one car's display and spec data as strings, including its id and model id, plus one
 * OptionItem and a list of OptionPackage values, all through plain getters and setters. Numbers
 * such as the id, price and count stay text, so callers parse them before any arithmetic. It is
 * not Serializable, unlike Car and CarModelInfo.
 */
package com.taldabex.dealer.json;

import java.util.List;

public class CarInfo {
    /**
     * car_id : 2
     * image_url_app :
     * name_cn : 宝马X4 2017
     * e_name : 黑色
     * e_image_url_app :
     * i_name : 黑色
     * i_image_url_app :
     * price_rmb : 237000
     * transmission : 双离合
     * displacement : 0.6 - 1.6 T
     * driving_means : 前驱
     * engine : 0.6 - 1.6 T
     * vehicle_size : 轿车
     * horsepower : 116 - 177
     */

    private String car_id;
    /**
     * Named in camel case, unlike its snake_case siblings; anything that maps by field name has to
     * use modelId exactly.
     */
    private String modelId;
    private String image_url_app;
    private String name_cn;
    private String e_name;
    private String e_image_url_app;
    private String i_name;
    private String i_image_url_app;
    /**
     * Not in the sample above; stays null unless setVin_number is called.
     */
    private String vin_number;
    /**
     * Text, as in the sample value 237000; convert it before comparing or summing prices, since in
     * string order "90000" comes after "237000".
     */
    private String price_rmb;
    private String transmission;
    private String displacement;
    private String driving_means;
    private String engine;
    private String vehicle_size;
    private String horsepower;
    /**
     * Count kept as text, so a value such as "10" must be parsed before it can be compared with or
     * added to other counts.
     */
    private String count;
    /**
     * Favorite marker held as free text; this class gives no fixed set of values.
     */
    private String favorite;
    private String purchase_method;

    /**
     * A single OptionItem, while optional_package below is a list; null until set, and nothing
     * here builds an empty default.
     */
    private OptionItem optional_item;
    /**
     * The getter and setter hand over this same list reference, so changes made through either
     * side are shared.
     */
    private List<OptionPackage> optional_package;

    public OptionItem getOptional_item() {
        return optional_item;
    }

    public void setOptional_item(OptionItem optional_item) {
        this.optional_item = optional_item;
    }

    public List<OptionPackage> getOptional_package() {
        return optional_package;
    }

    public void setOptional_package(List<OptionPackage> optional_package) {
        this.optional_package = optional_package;
    }

    public String getE_image_url_app() {
        return e_image_url_app;
    }

    public void setE_image_url_app(String e_image_url_app) {
        this.e_image_url_app = e_image_url_app;
    }

    public String getHorsepower() {
        return horsepower;
    }

    public void setHorsepower(String horsepower) {
        this.horsepower = horsepower;
    }

    public String getE_name() {
        return e_name;
    }

    public void setE_name(String e_name) {
        this.e_name = e_name;
    }

    /**
     * Returns the id as text, whereas Car keeps car_id as a long; converting between them needs
     * Long.parseLong or String.valueOf.
     */
    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getImage_url_app() {
        return image_url_app;
    }

    public void setImage_url_app(String image_url_app) {
        this.image_url_app = image_url_app;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getI_name() {
        return i_name;
    }

    public void setI_name(String i_name) {
        this.i_name = i_name;
    }

    public String getI_image_url_app() {
        return i_image_url_app;
    }

    public void setI_image_url_app(String i_image_url_app) {
        this.i_image_url_app = i_image_url_app;
    }

    public String getVin_number() {
        return vin_number;
    }

    public void setVin_number(String vin_number) {
        this.vin_number = vin_number;
    }

    public String getPrice_rmb() {
        return price_rmb;
    }

    public void setPrice_rmb(String price_rmb) {
        this.price_rmb = price_rmb;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public String getDriving_means() {
        return driving_means;
    }

    public void setDriving_means(String driving_means) {
        this.driving_means = driving_means;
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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getPurchase_method() {
        return purchase_method;
    }

    public void setPurchase_method(String purchase_method) {
        this.purchase_method = purchase_method;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }
}
