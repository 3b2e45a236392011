/*
 * One page of orders. rows may be null, and its getter returns the held list itself.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

/**
 * 订单分页
 */
public class Indent implements Serializable {
    private List<CarName> rows;

    public List<CarName> getRows() {
        return rows;
    }

    public void setRows(List<CarName> rows) {
        this.rows = rows;
    }
}
