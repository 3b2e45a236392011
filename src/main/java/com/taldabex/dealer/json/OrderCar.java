/*
 * Holds one car within an order: its car and order detail ids, name, option count, the i_name and
 * e_name labels, price, source and the purchase_method_cn and purchase_method_en values, all as
 * strings with getters and setters.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM computes one from the class shape
 * and any field change makes earlier serialized copies unreadable.
 */
public class OrderCar implements Serializable{
    private String car_id;
    private String order_detail_id;
    private String name_cn;
    /**
     * option_count is a String, so a count such as 3 must be parsed before any numeric comparison;
     * an empty or non-numeric value would fail Integer.parseInt.
     */
    private String option_count ;//"option_count" : "0"
    private String i_name ;//"i_name" : "浅驼色 MERINO 真皮座椅（A级）"
    private String e_name ;//"e_name" : "黑色（加钱）"
    private String price;
    private String source;// em qh
    private String purchase_method_cn;
    private String purchase_method_en ;

    public String getCar_id(){
        return car_id;
    }
    public void setCar_id(String car_id){
        this.car_id=car_id;
    }
    public String getName_cn(){
        return name_cn;
    }
    public String getSource(){
        return source;
    }
    public void setSource(String source){
        this.source=source;
    }
    public void setName_cn(String name_cn){this.name_cn=name_cn;}
    public String getOption_count(){
        return option_count;
    }
    public void setOption_count(String option_count){
        this.option_count=option_count;
    }
    public String getI_name(){
        return i_name;
    }
    public void setI_name(String i_name){this.i_name=i_name;}
    public String getE_name(){
        return e_name;
    }
    public void setE_name(String e_name){this.e_name=e_name;}
    public String getPrice() {
        return price;
    }
    public void setPrice(String price){this.price=price;}
    public String getOrder_detail_id(){return order_detail_id;}
    public void setOrder_detail_id(String order_detail_id){this.order_detail_id=order_detail_id;}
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
