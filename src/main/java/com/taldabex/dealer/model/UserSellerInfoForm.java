/*
 * Holds three image links for a salesperson's papers. The fields are independent strings: each
 * setter replaces one of them, and any field that was never set reads as null.
 */
package com.taldabex.dealer.model;

import java.io.Serializable;

/**
 * 销售人员资料
 */
public class UserSellerInfoForm implements Serializable {
    private String identity_card_url;//身份证
    private String business_card_url;//名片
    private String employee_card_url;//工牌

    public String getIdentity_card_url() {
        return identity_card_url;
    }

    public void setIdentity_card_url(String identity_card_url) {
        this.identity_card_url = identity_card_url;
    }

    public String getBusiness_card_url() {
        return business_card_url;
    }

    public void setBusiness_card_url(String business_card_url) {
        this.business_card_url = business_card_url;
    }

    public String getEmployee_card_url() {
        return employee_card_url;
    }

    public void setEmployee_card_url(String employee_card_url) {
        this.employee_card_url = employee_card_url;
    }
}
