/*
 * Groups five lists, banner, brand, series, car and model, each exposed through a getter and
 * setter that store and return the same list reference without copying.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

public class HeadInfo implements Serializable{
    private List<HeadImg> banner;

    private List<HeadGrid> brand;

    /**
     * series and model share the element type HeadList, so a list can be moved between them
     * without conversion.
     */
    private List<HeadList> series;
    private List<HeadSpical> car;
    //旧版首页的车型列表
    private List<HeadList> model;
    /**
     * Only banner, brand and series are printed; car and model never appear in this output.
     */
    @Override
    public String toString() {
        return "HeadInfo{" +
                "banner=" + banner +
                ", brand=" + brand +
                ", series=" + series +
                '}';
    }

public  List<HeadSpical> getCar(){
    return car;
}
    public void setCar(List<HeadSpical> car){
        this.car=car;
    }
   public List<HeadImg> getBanner() {
        return banner;
    }
    public void setBanner(List<HeadImg> banner) {
        this.banner = banner;
    }


    public List<HeadGrid> getBrand() {
        return brand;
    }

    public void setBrand(List<HeadGrid> brand) {
        this.brand = brand;
    }

    public List<HeadList> getSeries() {
        return series;
    }

    public void setSeries(List<HeadList> series) {
        this.series = series;
    }

    public List<HeadList> getModel() {
        return model;
    }

    public void setModel(List<HeadList> model) {
        this.model = model;
    }





}
