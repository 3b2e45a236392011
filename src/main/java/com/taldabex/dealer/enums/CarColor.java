/*
 * A plain enum with two constants and no data; the ordinal order is EXTERNAL, then INTERIOR.
 */
package com.taldabex.dealer.enums;

/**
 * 车辆颜色的部位
 */
public enum CarColor {

    EXTERNAL, // 外观
    INTERIOR  // 内饰
}
