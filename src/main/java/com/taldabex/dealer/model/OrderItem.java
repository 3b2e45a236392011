/*
 * One line of an order: a car_id and a car_count, both strings, so a count such as "2" has to be
 * parsed before any arithmetic.
 */
package com.taldabex.dealer.model;

import java.io.Serializable;

/**
 * 下单的一辆车
 */
public class OrderItem implements Serializable {
    private String car_id;
    private String car_count;

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_count() {
        return car_count;
    }

    public void setCar_count(String car_count) {
        this.car_count = car_count;
    }
}
