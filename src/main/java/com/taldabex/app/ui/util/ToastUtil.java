/*
 * Shows toasts centred on the screen, from either text or a string resource id. Both overloads
 * build the toast, set centre gravity with zero offsets and show it.
 */
package com.taldabex.app.ui.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts shown in the middle of the screen.
 */
public class ToastUtil {

    public static void showCenter(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenter(Context context, int resId, int duration) {
        Toast toast = Toast.makeText(context, resId, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
