/*
 * A promotion shown as icon text, title and description. All three are plain strings with no
 * formatting, and each is null until set.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 促销活动
 */
public class Coupon implements Serializable {
    private String icon_name;//图标文字
    private String title;//标题
    private String desc;//描述

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
