/*
 * Serializable holder for the cached store: the dealer id and the store name, read and written
 * through plain accessors.
 */
package com.taldabex.westore.bean;

import java.io.Serializable;

/**
 * 我的微店（登录时缓存）
 */
public class Store implements Serializable {

    private String dealer_id;//经销商id
    private String name;//微店名称

    public String getDealer_id() {
        return dealer_id;
    }

    public void setDealer_id(String dealer_id) {
        this.dealer_id = dealer_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
