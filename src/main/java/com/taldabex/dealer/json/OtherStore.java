/*
 * Groups one shop's id and name, both kept as strings, with the list of Cars entries filed under
 * that shop; each setter replaces its own field, and unset fields read as null.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车中的其他店铺
 */
public class OtherStore implements Serializable {
    private String shop_id;
    private String shop_name;
    private List<Cars> cars;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public List<Cars> getCars() {
        return cars;
    }

    public void setCars(List<Cars> cars) {
        this.cars = cars;
    }
}
