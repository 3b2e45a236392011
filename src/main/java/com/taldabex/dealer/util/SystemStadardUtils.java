/*
 * Returns the device's API level from Build.VERSION.SDK_INT.
 */
package com.taldabex.dealer.util;

import android.os.Build;

/**
 * @描述： 获取当前安卓系统的版本
 *
 */
public class SystemStadardUtils {

    public static int getAndroidOSVersion() {
        return Build.VERSION.SDK_INT;
    }

}
