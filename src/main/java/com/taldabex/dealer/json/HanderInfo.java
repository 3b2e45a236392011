/*
 * Unlike its neighbours, this class is not Serializable. The deposit total is a BigDecimal, which
 * keeps decimal sums exact, while result is a double. An unset e_result is null and an unset
 * result is 0.0.
 */
package com.taldabex.dealer.json;

import java.math.BigDecimal;

/**
 * 购物车价格变化时经 Handler 传给页面的合计：订金 e_result，总价 result（万元）。
 */
public class HanderInfo {
    private BigDecimal e_result;//订金合计
    private double result;//总价合计

    public BigDecimal getE_result() {
        return e_result;
    }

    public void setE_result(BigDecimal e_result) {
        this.e_result = e_result;
    }

    public double getResult() {
        return result;
    }

    public void setResult(double result) {
        this.result = result;
    }
}
