/*
 * Pairs a cart entry id with its new car count. Both are int, so a field never set reads as 0
 * rather than null.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 更改购物车车辆数量的Request/Response
 */
public class CartOrderInfo implements Serializable {
    private int cartId;
    private int carCount;

    public int getCartId() {
        return cartId;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }
}
