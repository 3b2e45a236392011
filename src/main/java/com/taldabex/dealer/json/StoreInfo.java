/*
 * Holds five strings describing a shop, each stored by its setter exactly as given. Because
 * toString writes all five in a fixed order, two instances whose fields are equal always produce
 * equal strings.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 店铺信息。toString 含全部字段，编辑页用它比较是否有未保存的修改。
 */
public class StoreInfo implements Serializable {
    private String name;//店铺名
    private String mobile;//电话
    private String address;//地址
    private String announcement;//公告
    private String userIconUrl;//店铺头像

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    @Override
    public String toString() {
        // Each field goes through string concatenation, so a null field prints as the four letters
        // null and cannot be told apart from a field holding that text; for example, a null name
        // gives name='null'.
        return "StoreInfo{" +
                "name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", address='" + address + '\'' +
                ", announcement='" + announcement + '\'' +
                ", userIconUrl='" + userIconUrl + '\'' +
                '}';
    }
}
