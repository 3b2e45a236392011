/*
 * Holds a push message's type and argument strings, and declares Target for the open destinations.
 * push_type is stored as a plain String, not as a Target.
 */
package com.taldabex.dealer.model;

import java.io.Serializable;

/**
 * 推送消息：push_type 为 Target 的名字，push_args 为其参数（车辆id或网址）。
 */
public class Value implements Serializable {
    private String push_type;
    private String push_args;

    /**
     * 推送打开的目标
     */
    public enum Target {
        car,//车辆详情
        web,//网页
        dealer_car//经销商车辆详情
    }

    /**
     * Target.valueOf(getPush_type()) matches names exactly, case included; it throws
     * IllegalArgumentException for any other text and NullPointerException for null.
     */
    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getPush_args() {
        return push_args;
    }

    public void setPush_args(String push_args) {
        this.push_args = push_args;
    }
}
