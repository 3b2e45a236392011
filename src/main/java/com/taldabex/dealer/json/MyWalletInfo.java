/*
 * Holds a wallet's points value, kept as a string, and its list of CouponInfo entries; both are
 * plain fields read and replaced through getters and setters.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

/**
 * 我的钱包
 */
public class MyWalletInfo implements Serializable {
    private String userExp;//积分
    private List<CouponInfo> coupons;//购物券

    public String getUserExp() {
        return userExp;
    }

    public void setUserExp(String userExp) {
        this.userExp = userExp;
    }

    public List<CouponInfo> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponInfo> coupons) {
        this.coupons = coupons;
    }
}
