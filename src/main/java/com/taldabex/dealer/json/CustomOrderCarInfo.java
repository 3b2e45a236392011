/*
 * Holds a car id and its name_cn as plain strings, each with a setter and getter, with no
 * validation or derived values.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

public class CustomOrderCarInfo implements Serializable{
    private String car_id;
    private String name_cn;

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getName_cn() {
        return name_cn;
    }
}
