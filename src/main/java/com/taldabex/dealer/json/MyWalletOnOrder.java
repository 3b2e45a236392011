/*
 * Pairs a coupon id with an order id as two int fields; a field that was never set reads as 0,
 * because Java initialises int fields to zero.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 订单使用购物券的Request
 */
public class MyWalletOnOrder implements Serializable {
    private int couponId;
    private int orderId;

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
