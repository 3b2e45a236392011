/*
 * One logistics record: description, time and an image address. time is raw text, so ordering
 * records by it needs parsing, and image_url_app may be null.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 物流记录
 */
public class LogInfo implements Serializable {
    private String description;//描述
    private String time;//时间
    private String image_url_app;//图片

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImage_url_app() {
        return image_url_app;
    }

    public void setImage_url_app(String image_url_app) {
        this.image_url_app = image_url_app;
    }
}
