/*
 * Wraps one first-order cut amount, kept as a string so no numeric parsing or rounding happens
 * here.
 */
package com.taldabex.dealer.json;

public class Favourable {
    private String first_order_cut_money;

    public String getFirst_order_cut_money() {
        return first_order_cut_money;
    }

    public void setFirst_order_cut_money(String first_order_cut_money) {
        this.first_order_cut_money = first_order_cut_money;
    }
}
