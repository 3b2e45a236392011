/*
 * One page of CarList rows together with count, an int kept separately from rows.size(); an unset
 * count reads as 0.
 */
package com.taldabex.dealer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆列表分页
 */
public class CarListPage implements Serializable {
    private List<CarList> rows;
    private int count;//总数

    public List<CarList> getRows() {
        return rows;
    }

    public void setRows(List<CarList> rows) {
        this.rows = rows;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
