/*
 * Wraps one list of Cars entries with no shop fields; getCars returns null until setCars is
 * called.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车中的自营车辆
 */
public class OurCar implements Serializable {
    private List<Cars> cars;

    public List<Cars> getCars() {
        return cars;
    }

    public void setCars(List<Cars> cars) {
        this.cars = cars;
    }
}
