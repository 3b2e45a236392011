/*
 * Holds a price label as three text parts, prefix, number and suffix, shown in that order. Keeping
 * the number apart lets a view render it on its own; any part may be null.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 价格显示：前缀 + 数字 + 后缀
 */
public class DiscountMoney implements Serializable {
    private String prefix;
    private String number;
    private String suffix;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
