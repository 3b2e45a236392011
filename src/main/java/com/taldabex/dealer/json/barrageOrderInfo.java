/*
 * Holds a logistics id and two content strings, content1 and content2, as three unrelated fields;
 * each getter returns exactly what its setter last stored, or null before any set.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 弹幕订单
 */
public class barrageOrderInfo implements Serializable {
    private String logistics_id;
    private String content1;
    private String content2;

    public String getLogistics_id() {
        return logistics_id;
    }

    public void setLogistics_id(String logistics_id) {
        this.logistics_id = logistics_id;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
    }
}
