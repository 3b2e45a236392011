/*
 * Holds eight String fields describing one entry, each with a plain getter and setter that store
 * and return the value unchecked. Seven names use snake_case while customOrderId uses camelCase,
 * and each accessor follows its field name exactly, so getCustomOrderId sits beside
 * getCreated_time. Nothing is initialised, so every getter returns null until its setter runs.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

public class SearchNotes implements Serializable {

    private String created_time;
    private String customOrderId;
    private String external_color;
    /**
     * extra_requirement is free text, with no length or content limit applied here.
     */
    private String extra_requirement;
    private String image_url_app;
    private String interior_color;
    private String name_cn;
    /**
     * order_stage is plain text, like OrderDetail's field of the same name, so comparing stages
     * means comparing strings.
     */
    private String order_stage;

    public String getOrder_stage() {
        return order_stage;
    }

    public void setOrder_stage(String order_stage) {
        this.order_stage = order_stage;
    }

    public String getCreated_time() {
        return created_time;
    }
    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }
    public String getCustomOrderId() {
        return customOrderId;
    }
    public void setCustomOrderId(String customOrderId) {
        this.customOrderId = customOrderId;
    }
    public String getExternal_color() {
        return external_color;
    }
    public void setExternal_color(String external_color) {
        this.external_color = external_color;
    }
    public String getExtra_requirement() {
        return extra_requirement;
    }
    public void setExtra_requirement(String extra_requirement) {
        this.extra_requirement = extra_requirement;
    }
    public String getImage_url_app() {
        return image_url_app;
    }
    public void setImage_url_app(String image_url_app) {
        this.image_url_app = image_url_app;
    }
    public String getInterior_color() {
        return interior_color;
    }
    public void setInterior_color(String interior_color) {
        this.interior_color = interior_color;
    }
    public String getName_cn() {
        return name_cn;
    }
    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

}
