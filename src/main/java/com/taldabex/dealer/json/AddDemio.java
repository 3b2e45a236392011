/*
 * Car series option for adding a car, an id and display-name pair. The series id is text, not a
 * number, so it is passed on as given.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 车系（添加车辆时选择）
 */
public class AddDemio implements Serializable {
    private String series_id;//车系id
    private String series_name;//车系名

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }
}
