/*
 * One special-offer car on the home page: image, name, price, source, a time and a start flag, all
 * kept as text and null until set.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 首页特价车
 */
public class HeadSpical implements Serializable {
    private String img_url;
    /**
     * The flag is kept as text; compare it with "true".equals(...) so that null reads as false.
     */
    private String start;//"true" / "false"
    /**
     * Raw text paired with start; no format is enforced here.
     */
    private String time;
    /**
     * Named in camelCase, unlike purchase_method in HeadList, though both list the same two codes.
     */
    private String purchaseMethod;//DOMESTIC / OVERSEA
    private String source;
    private String name;
    private String price;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPurchaseMethod() {
        return purchaseMethod;
    }

    public void setPurchaseMethod(String purchaseMethod) {
        this.purchaseMethod = purchaseMethod;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
