/*
 * One car series in the car-search list, with id, name and image address. CarSearchList groups
 * these under a brand name through seriesList.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 寻车：车系
 */
public class CarSearchItem implements Serializable {
    /**
     * A text id, unlike the Integer brand_id in BrandInfo.
     */
    private String series_id;//车系id
    private String name;//车系名
    private String img_url;//图片

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
