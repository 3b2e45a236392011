/*
 * Carries a car id and a free-text requirement as two string properties with setters and getters
 * and nothing else; neither value is validated, so null or empty strings pass through unchanged.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

public class ContactMePostInfo implements Serializable {

    /**
     * car_id : 车的主键id
     */


    private String car_id;


    /**
     * extra_requirement : 客户需求
     */

    private String extra_requirement;



    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setExtra_requirement(String extra_requirement) {
        this.extra_requirement = extra_requirement;
    }

    public String getExtra_requirement() {
        return extra_requirement;
    }
}
