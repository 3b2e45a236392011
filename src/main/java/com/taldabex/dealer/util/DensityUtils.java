/*
 * Static helpers: one converts dp to pixels using the screen density, and two examine objects or
 * strings.
 */
package com.taldabex.dealer.util;

import android.content.Context;

/**
 * 尺寸换算和字符串判断工具
 *
 */
public class DensityUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds a positive result to the nearest pixel; at density
        // 1.5, 7 dp gives 10.5 + 0.5 = 11.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 不为 null；字符串还要求去掉空格后不为空且不是 "null"
     */
    public static boolean isNotNull(Object object) {
        if (object == null) {
            return false;
        }
        // Any non-text object counts as present once it is non-null; for text, "  null " trims to
        // "null" and so returns false.
        if (object instanceof CharSequence) {
            String text = object.toString().trim();
            return text.length() > 0 && !"null".equals(text);
        }
        return true;
    }

    /**
     * 全角（非 ASCII，如中文）字符的个数，加上 length() 即按半角计的显示宽度
     */
    public static int getLength(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counts chars above 0x7f; for "ab中" this gives 1, and length() 3 plus 1 makes a width
            // of 4.
            if (text.charAt(i) > 0x7f) {
                count++;
            }
        }
        return count;
    }
}
