/*
 * Wraps one list of CarOption rows; getRows returns null until setRows has been called.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆分页
 */
public class NewCarList implements Serializable {
    private List<CarOption> rows;

    public List<CarOption> getRows() {
        return rows;
    }

    public void setRows(List<CarOption> rows) {
        this.rows = rows;
    }
}
