/*
 * One voucher in the wallet: id, amount, expiry and status. coupon_id is an int and reads 0 when
 * unset. amount and end_time are text, so sorting or summing them needs parsing first.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 钱包中的购物券
 */
public class CouponInfo implements Serializable {
    private int coupon_id;
    private String amount;//金额
    private String end_time;//截止时间
    /**
     * Kept as text. Only ACTIVE and OVERDUE are listed, and nothing here rejects other values.
     */
    private String status;//ACTIVE / OVERDUE

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
