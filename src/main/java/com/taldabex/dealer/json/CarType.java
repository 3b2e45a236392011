/*
 * Holds a car model's id, image address, Chinese name, status and a guide price upper and lower
 * bound, through accessors plus a toString that renames fields for output.
 */
package com.taldabex.dealer.json;

public class CarType {
    /**
     * Boxed Long, so it stays null after either constructor, and toString then prints id='null'.
     */
    private Long model_id;
    /**
     * 图片地址
     */
    public String image_url_app;
    /**
     * 中文名字
     */
    private String name_cn;
    /**
     * 车型状态：NORMAL：正常，SUSPENSION：下架，TERMINATION：终止。
     */
    private String status;
    /**
     * 指导价上限
     */
    private String max_domestic_msrp_rmb;
    /**
     * 指导价下限
     */
    private String min_price_rmb;

    /**
     * Sets only the image address and name; id, status and both prices stay null until their
     * setters are called.
     */
    public CarType(String image_url_app, String name_cn) {
        this.image_url_app = image_url_app;
        this.name_cn = name_cn;
    }

    public CarType() {
    }

    public Long getModel_id() {
        return model_id;
    }

    public void setModel_id(Long model_id) {
        this.model_id = model_id;
    }

    public String getImage_url_app() {
        return image_url_app;
    }

    public void setImage_url_app(String image_url_app) {
        this.image_url_app = image_url_app;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMax_domestic_msrp_rmb() {
        return max_domestic_msrp_rmb;
    }

    public void setMax_domestic_msrp_rmb(String max_domestic_msrp_rmb) {
        this.max_domestic_msrp_rmb = max_domestic_msrp_rmb;
    }

    public String getMin_price_rmb() {
        return min_price_rmb;
    }

    public void setMin_price_rmb(String min_price_rmb) {
        this.min_price_rmb = min_price_rmb;
    }

    /**
     * Uses its own labels: model_id prints as id, max_domestic_msrp_rmb as price_range and
     * min_price_rmb as min_price; with only a name "X4" set the output is
     * {id='null',image_url_app='null',name_cn='X4',price_range='null',min_price='null',status='null'}.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("{");
        sb.append("id='").append(model_id).append('\'');
        sb.append(",image_url_app='").append(image_url_app).append('\'');
        sb.append(",name_cn='").append(name_cn).append('\'');
        sb.append(",price_range='").append(getMax_domestic_msrp_rmb()).append('\'');
        sb.append(",min_price='").append(getMin_price_rmb()).append('\'');
        sb.append(",status='").append(status).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
