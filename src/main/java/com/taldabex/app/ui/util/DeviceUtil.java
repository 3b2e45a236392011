/*
 * Holds device facts as static state: mutable strings for the IP and location, which stay empty
 * until other code assigns them, and getters for the model and OS version read from Build.
 */
package com.taldabex.app.ui.util;

import android.os.Build;

/**
 * Device facts for the operation logs. IP and the location names are filled by whoever knows
 * them; they stay empty until then.
 */
public class DeviceUtil {

    public static String IP = "";
    public static String provinceName = "";
    public static String cityName = "";
    public static String addressName = "";

    /** 手机型号 */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** 系统版本，例如 "5.1" */
    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }
}
