/*
 * Describes one order: its cars, id, sequence, stage, creation time, payment way and currency,
 * msrp, total price, down payment and balance amounts, and extract_car_way. Every amount is a
 * String, so no arithmetic, rounding or currency handling happens here; callers must parse values
 * before comparing or summing them.
 */
package com.taldabex.dealer.json;

import java.util.List;

public class NewOrderDetail {
    /**
     * The cars list is stored and returned as the same reference, so changes made through getCars
     * show up in this object.
     */
    private List<OrderCar> cars;
    private String order_id;
    private String msrp;
    private String created_at;
    /**
     * msrp, total_price, total_down_payment and total_balance_payment are independent strings; no
     * relation among them is computed or checked, so a caller that needs one from the others must
     * parse and derive it.
     */
    private String total_down_payment;
    /**
     * Unlike OrderCar, which it lists, this class does not implement Serializable.
     */
    private String payment_currency;//"payment_currency": "CNY",
    private String order_sequence;
    private String order_stage;//"order_stage": "finish",
    private String payment_way;// "cash",
    private String total_price;
    private String total_balance_payment;
    private String extract_car_way;

    public List<OrderCar> getCars() {
        return cars;
    }

    public void setCars(List<OrderCar> cars) {
        this.cars = cars;
    }

    public String getTotal_down_payment() {
        return total_down_payment;
    }

    public void setTotal_down_payment(String total_down_payment) {
        this.total_down_payment = total_down_payment;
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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
    public String getPayment_way(){
        return payment_way;
    }
    public void setPayment_way(String payment_way){this.payment_way=payment_way;}
    public String getPayment_currency(){
        return payment_currency;
    }
    public void setPayment_currency(String payment_currency){this.payment_currency=payment_currency;}
    public String getMsrp(){
        return msrp;
    }
    public void setMsrp(String msrp){this.msrp=msrp;}
    public String getTotal_balance_payment(){
        return total_balance_payment;
    }
    public void setTotal_balance_payment(String total_balance_payment){this.total_balance_payment=total_balance_payment;}
    public String getExtract_car_way(){
        return extract_car_way;
    }
    public void setExtract_car_way(String extract_car_way){this.extract_car_way=extract_car_way;}
    public String getTotal_price(){return total_price;}
    public void setTotal_price(String total_price){this.total_price=total_price;}
}
