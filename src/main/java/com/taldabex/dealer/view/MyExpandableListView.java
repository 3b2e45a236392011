/*
 * Only the height spec is replaced; the width spec from the parent passes through unchanged, and
 * all other behaviour is ExpandableListView's own.
 */
package com.taldabex.dealer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that measures all of its group and child rows, so it can sit inside a
 * ScrollView and show every row without scrolling by itself.
 */
public class MyExpandableListView extends ExpandableListView {

    public MyExpandableListView(Context context) {
        super(context);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large bound makes the list as tall as all its rows together.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The shift by 2 keeps the size inside the 30 bits MeasureSpec allows, below its two mode
        // bits. The bound ignores the parent's height, so a long list is measured at its full
        // height, and the enclosing view has to scroll it.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
