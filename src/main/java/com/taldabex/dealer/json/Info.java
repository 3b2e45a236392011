/*
 * Dealer profile: company, dealer name, phone number and business licence image address. All four
 * are text and null until set, and nothing here validates the phone number or address.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 经销商信息
 */
public class Info implements Serializable {
    private String company_name;//公司名
    private String dealer_name;//经销商名
    private String mobile;//手机号
    /**
     * Holds an address for the licence image, not the image data.
     */
    private String business_license_url;//营业执照

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getDealer_name() {
        return dealer_name;
    }

    public void setDealer_name(String dealer_name) {
        this.dealer_name = dealer_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBusiness_license_url() {
        return business_license_url;
    }

    public void setBusiness_license_url(String business_license_url) {
        this.business_license_url = business_license_url;
    }
}
