/*
 * Carries the OrderItem list and a payment mode string for one order; the two public constants
 * give the two mode values the form uses.
 */
package com.taldabex.dealer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 下单表单：车辆和付款方式
 */
public class OrderForm implements Serializable {
    /**
     * 付订金
     */
    public static final String PAYMENT_EARNEST = "EARNEST";
    /**
     * 付全款
     */
    public static final String PAYMENT_FULL = "FULL";

    private List<OrderItem> car;
    private String payment;//PAYMENT_EARNEST / PAYMENT_FULL

    public List<OrderItem> getCar() {
        return car;
    }

    public void setCar(List<OrderItem> car) {
        this.car = car;
    }

    public String getPayment() {
        return payment;
    }

    /**
     * The setter does not compare the value with PAYMENT_EARNEST or PAYMENT_FULL, so other text,
     * or null, is stored as given.
     */
    public void setPayment(String payment) {
        this.payment = payment;
    }
}
