/*
 * Top of the cart data: a list of Coupon entries under sales_promotion and a CartCarData holding
 * the cars, both null until set.
 */
package com.taldabex.dealer.json;

import java.util.List;

public class CartData {

    private List<Coupon> sales_promotion;
    private CartCarData cars;

    public List<Coupon> getSales_promotion() {
        return sales_promotion;
    }

    public void setSales_promotion(List<Coupon> sales_promotion) {
        this.sales_promotion = sales_promotion;
    }

    public CartCarData getCars() {
        return cars;
    }

    public void setCars(CartCarData cars) {
        this.cars = cars;
    }
}
