/*
 * Interior colour option for adding a car. It is shaped like AddAppearance but uses i_ prefixed
 * fields, so the two are not interchangeable.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 内饰颜色（添加车辆时选择）
 */
public class AddTrim implements Serializable {
    private String i_id;//内饰颜色id
    private String i_name;//内饰颜色名

    public String getI_id() {
        return i_id;
    }

    public void setI_id(String i_id) {
        this.i_id = i_id;
    }

    public String getI_name() {
        return i_name;
    }

    public void setI_name(String i_name) {
        this.i_name = i_name;
    }
}
