/*
 * Holds one flash-sale car listing: id, creation time, small image, name, countdown, price, VIN
 * and status, all as strings with setters and getters.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

public class FlashSaleCar implements Serializable {

    /**
     * Fields are package-private, so code in this package can read or write them directly,
     * bypassing the accessors.
     */
    String car_id;
    String created_time;//创建时间
    String image_url_app_small;
    String name_cn;
    /**
     * countDown is camelCase, unlike the snake_case fields around it, so its accessors are
     * getCountDown and setCountDown.
     */
    String countDown;//倒计时时间
    String price; //单车 抢购发布时指导价格
    String vin_number;
    String status;
    public void setStatus(String status){
        this.status=status;
    }
    public String getStatus(){
        return status;
    }
    public void setCar_id(String car_id){
        this.car_id=car_id;
    }
    public String getVin_number(){
        return vin_number;
    }
    public void setVin_number(String vin_number){
        this.vin_number=vin_number;
    }
    public void setCountDown(String countDown){this.countDown=countDown;}
    public String getCar_id(){return car_id;}
    public void setCreated_time(String created_time){this.created_time=created_time;}
    public String getCountDown(){return countDown;}
    public void setImage_url_app_small(String image_url_small){this.image_url_app_small=image_url_small;}
    public String getImage_url_app_small(){return image_url_app_small;}
    public String getCreated_time(){return created_time;}
    public void setName_cn(String name_cn){this.name_cn=name_cn;}
    public String getName_cn(){return name_cn;}
    public void setPrice(String price){this.price=price;}
    public String getPrice(){return price;}

}
