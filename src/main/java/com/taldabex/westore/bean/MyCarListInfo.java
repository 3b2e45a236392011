/*
 * Wraps a list of CarManageInfo entries. The getter returns the same reference the setter stored,
 * or null if it was never set.
 */
package com.taldabex.westore.bean;

import java.io.Serializable;
import java.util.List;

public class MyCarListInfo implements Serializable{
    private List<CarManageInfo> carList;

    public List<CarManageInfo> getCarList() {
        return carList;
    }

    public void setCarList(List<CarManageInfo> carList) {
        this.carList = carList;
    }
}
