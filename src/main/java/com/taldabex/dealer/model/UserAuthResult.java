/*
 * Holds a status string and an isSale int; an unset isSale reads as 0, which is the same value its
 * comment marks as dealer.
 */
package com.taldabex.dealer.model;

import java.io.Serializable;

/**
 * 经销商认证状态
 */
public class UserAuthResult implements Serializable {
    private String status;//NEW / WAITING_AUDIT / ACTIVE / AUDIT_REJECTED
    private int isSale;//0：经销商

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getIsSale() {
        return isSale;
    }

    public void setIsSale(int isSale) {
        this.isSale = isSale;
    }
}
