/*
 * Groups a series' image URL, name and Integer id with its list of ChildInfo entries; the setters
 * store and the getters return the same references without copying.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

public class ModelInfo implements Serializable {
    private String img_url;
    private String name;
    private Integer series_id;
    /**
     * Nothing ties each ChildInfo series_id to this object's series_id, so callers that rely on
     * them matching must check it themselves.
     */
    private List<ChildInfo> model_list;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSeries_id() {
        return series_id;
    }

    public void setSeries_id(Integer series_id) {
        this.series_id = series_id;
    }

    public List<ChildInfo> getModel_list() {
        return model_list;
    }

    public void setModel_list(List<ChildInfo> model_list) {
        this.model_list = model_list;
    }

    @Override
    public String toString() {
        return "ModelInfo{" +
                "img_url='" + img_url + '\'' +
                ", name='" + name + '\'' +
                ", series_id=" + series_id +
                ", model_list=" + model_list +
                '}';
    }
}
