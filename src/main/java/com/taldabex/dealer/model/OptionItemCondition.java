/*
 * Pairs name_cn with name_en for one option condition; the two strings are independent fields, and
 * either may be null.
 */
package com.taldabex.dealer.model;

import java.io.Serializable;

/**
 * 筛选条件：选装
 */
public class OptionItemCondition implements Serializable {
    private String name_cn;
    private String name_en;

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }
}
