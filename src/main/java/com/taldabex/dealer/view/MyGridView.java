/*
 * Only the height spec is replaced; the width spec passes through unchanged, so the column count
 * and cell widths still follow GridView's own rules.
 */
package com.taldabex.dealer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that measures all of its cells, so it can sit inside a ScrollView and show every cell
 * without scrolling by itself.
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large bound makes the grid as tall as all its rows together.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting right by 2 keeps the size within the 30 bits MeasureSpec leaves beside its mode
        // bits. Because the parent's height bound is ignored, the measured height is the sum of
        // all rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
