/*
 * Holds a car series' id, Chinese name, image address and two price strings with plain accessors;
 * it is Serializable without a declared serialVersionUID, so any field change breaks reading
 * copies serialized earlier.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

public class CarSeriesInfo implements Serializable{
   /**
    * Both prices are text; compare them after parsing, since as strings "90000" sorts after
    * "237000".
    */
   private String domestic_msrp_rmb;
   private String series_id;
   private String img_url;
   private String min_price_rmb;
   private String name_cn;

    public String getDomestic_msrp_rmb() {
        return domestic_msrp_rmb;
    }

    public void setDomestic_msrp_rmb(String domestic_msrp_rmb) {
        this.domestic_msrp_rmb = domestic_msrp_rmb;
    }

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getMin_price_rmb() {
        return min_price_rmb;
    }

    public void setMin_price_rmb(String min_price_rmb) {
        this.min_price_rmb = min_price_rmb;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }
}
