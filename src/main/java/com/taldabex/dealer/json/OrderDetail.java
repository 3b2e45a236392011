/*
 * Holds the details of one order as plain fields with a getter and setter for each, and no logic
 * of its own. Apart from the cars and sales_promotion lists and the single discount_money object,
 * every value is kept as a String, so amounts, counts and flags arrive unparsed and callers must
 * convert them before any arithmetic or comparison. No field is initialised, so each getter
 * returns null until its setter has run, and setters store what they are given without checks or
 * copies.
 */
package com.taldabex.dealer.json;

import java.util.List;

public class OrderDetail {
    /**
     * Shared by reference: getCars hands back this same list, so adding or removing entries
     * through the returned list changes this order.
     */
    private List<OrderCar> cars;
    private String balance_payment;
    private String bank_name;
    private String com_acount_name;
    private String com_acount_number;
    private String extract_car_way;
    private String first_order;
    private String first_order_cut_money;
    private String order_id;
    private String order_sequence;
    private String order_stage;
    /**
     * The money fields are separate strings with nothing tying them together, so nothing here
     * makes total_price, final_price and the payment fields agree; any total must be worked out
     * and checked by the caller.
     */
    private String total_down_payment;
    private String total_earnest;
    private String total_price;
    private String final_price;
    private String final_balance_payment;
    private String car_promotion;
    private String payment_total_earnest;
    /**
     * coupon_count is text, not a number, so a caller must parse it before counting or adding:
     * Integer.parseInt on "2" gives 2, while a null or non-numeric value throws
     * NumberFormatException.
     */
    private String coupon_count;
    private String coupon_price;
    private String dealer_coupon_id;
    private String first_order_desc;
    /**
     * Like cars, this list is neither copied nor defaulted, so code that iterates it must allow
     * for null when no value was set.
     */
    private List<Coupon> sales_promotion;
    /**
     * A nested object rather than a string, and getDiscount_money returns the stored instance
     * itself, so changes made through it show up here.
     */
    private DiscountMoney discount_money;
    /**
     * The purchase method is held twice, in the cn and en fields, with nothing keeping the two in
     * step; setting one leaves the other as it was.
     */
    private String purchase_method_cn;
    private String purchase_method_en;

    public List<OrderCar> getCars() {
        return cars;
    }

    /**
     * Keeps the reference passed in, so later changes the caller makes to that list are visible
     * through getCars, and passing null clears it.
     */
    public void setCars(List<OrderCar> cars) {
        this.cars = cars;
    }

    public String getBalance_payment() {
        return balance_payment;
    }

    public void setBalance_payment(String balance_payment) {
        this.balance_payment = balance_payment;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCom_acount_name() {
        return com_acount_name;
    }

    public void setCom_acount_name(String com_acount_name) {
        this.com_acount_name = com_acount_name;
    }

    public String getCom_acount_number() {
        return com_acount_number;
    }

    public void setCom_acount_number(String com_acount_number) {
        this.com_acount_number = com_acount_number;
    }

    public String getExtract_car_way() {
        return extract_car_way;
    }

    public void setExtract_car_way(String extract_car_way) {
        this.extract_car_way = extract_car_way;
    }

    public String getFirst_order() {
        return first_order;
    }

    public void setFirst_order(String first_order) {
        this.first_order = first_order;
    }

    public String getFirst_order_cut_money() {
        return first_order_cut_money;
    }

    public void setFirst_order_cut_money(String first_order_cut_money) {
        this.first_order_cut_money = first_order_cut_money;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sequence() {
        return order_sequence;
    }

    public void setOrder_sequence(String order_sequence) {
        this.order_sequence = order_sequence;
    }

    public String getOrder_stage() {
        return order_stage;
    }

    public void setOrder_stage(String order_stage) {
        this.order_stage = order_stage;
    }

    public String getTotal_down_payment() {
        return total_down_payment;
    }

    public void setTotal_down_payment(String total_down_payment) {
        this.total_down_payment = total_down_payment;
    }

    public String getTotal_earnest() {
        return total_earnest;
    }

    public void setTotal_earnest(String total_earnest) {
        this.total_earnest = total_earnest;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public String getFinal_balance_payment() {
        return final_balance_payment;
    }

    public void setFinal_balance_payment(String final_balance_payment) {
        this.final_balance_payment = final_balance_payment;
    }

    public String getCar_promotion() {
        return car_promotion;
    }

    public void setCar_promotion(String car_promotion) {
        this.car_promotion = car_promotion;
    }

    public String getPayment_total_earnest() {
        return payment_total_earnest;
    }

    public void setPayment_total_earnest(String payment_total_earnest) {
        this.payment_total_earnest = payment_total_earnest;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getDealer_coupon_id() {
        return dealer_coupon_id;
    }

    public void setDealer_coupon_id(String dealer_coupon_id) {
        this.dealer_coupon_id = dealer_coupon_id;
    }

    public String getFirst_order_desc() {
        return first_order_desc;
    }

    public void setFirst_order_desc(String first_order_desc) {
        this.first_order_desc = first_order_desc;
    }

    public List<Coupon> getSales_promotion() {
        return sales_promotion;
    }

    public void setSales_promotion(List<Coupon> sales_promotion) {
        this.sales_promotion = sales_promotion;
    }

    public DiscountMoney getDiscount_money() {
        return discount_money;
    }

    /**
     * Passing null clears the nested object, after which getDiscount_money returns null.
     */
    public void setDiscount_money(DiscountMoney discount_money) {
        this.discount_money = discount_money;
    }

    public String getPurchase_method_cn() {
        return purchase_method_cn;
    }

    public void setPurchase_method_cn(String purchase_method_cn) {
        this.purchase_method_cn = purchase_method_cn;
    }

    public String getPurchase_method_en() {
        return purchase_method_en;
    }

    public void setPurchase_method_en(String purchase_method_en) {
        this.purchase_method_en = purchase_method_en;
    }
}
