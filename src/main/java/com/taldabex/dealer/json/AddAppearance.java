/*
 * Exterior colour option picked when adding a car: e_id is the value to submit and e_name the text
 * to show. Both are strings and may be null.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 外观颜色（添加车辆时选择）
 */
public class AddAppearance implements Serializable {
    private String e_id;//外观颜色id
    private String e_name;//外观颜色名

    public String getE_id() {
        return e_id;
    }

    public void setE_id(String e_id) {
        this.e_id = e_id;
    }

    public String getE_name() {
        return e_name;
    }

    public void setE_name(String e_name) {
        this.e_name = e_name;
    }
}
