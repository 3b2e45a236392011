/*
 * Checks each edit to a price field by building the full text the edit would leave and testing
 * that text as a whole. Returning an empty string drops the typed characters, and returning null
 * keeps them. A value over the cap also shows a centred toast.
 */
package com.taldabex.westore.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.taldabex.app.ui.util.ToastUtil;

/**
 * 价格输入过滤：只允许数字和一个小数点，最多两位小数，不超过最大值（单位万元）
 *
 */
public class EditInputFilter implements InputFilter {

    /**
     * 最大价格（万元）
     */
    private static final double MAX_VALUE = 9999.99;

    /**
     * 小数位数
     */
    private static final int POINTER_LENGTH = 2;

    private final Context context;

    public EditInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 删除总是允许
        if (start == end) {
            return null;
        }
        // 输入后的完整内容
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // The pattern also accepts a bare "." or "12.", so the leading-dot test follows, and a
        // trailing dot still parses as a number below.
        if (!result.matches("\\d*(\\.\\d*)?")) {
            return "";
        }
        if (result.startsWith(".")) {
            return "";
        }
        int point = result.indexOf('.');
        // Counts the digits after the point: "12.345" gives 6 - 2 - 1 = 3, which is more than two,
        // so the edit is refused.
        if (point >= 0 && result.length() - point - 1 > POINTER_LENGTH) {
            return "";
        }
        if (Double.parseDouble(result) > MAX_VALUE) {
            ToastUtil.showCenter(context, "价格不能超过" + MAX_VALUE + "万元", Toast.LENGTH_SHORT);
            return "";
        }
        return null;
    }
}
