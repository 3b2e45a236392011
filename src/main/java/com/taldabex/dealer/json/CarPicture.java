/*
 * One named group of car photos. url is a list of addresses that may be null or empty, and its
 * getter returns the held list itself, not a copy.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆图片分组
 */
public class CarPicture implements Serializable {
    private String name;//分组名
    private List<String> url;//图片地址

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }
}
