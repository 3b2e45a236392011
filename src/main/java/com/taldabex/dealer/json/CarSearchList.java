/*
 * One brand in the car-search list with its series. seriesList may be null, and the getter returns
 * the held list itself, so changes made through it show here.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

/**
 * 寻车：品牌及其车系
 */
public class CarSearchList implements Serializable {
    private String name;//品牌名
    private List<CarSearchItem> seriesList;//车系

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CarSearchItem> getSeriesList() {
        return seriesList;
    }

    public void setSeriesList(List<CarSearchItem> seriesList) {
        this.seriesList = seriesList;
    }
}
