/*
 * Translucent overlay drawn above ClipZoomImageView on the crop screen. Each onDraw recomputes the
 * frame from the view size, mHorizontalPadding and mProportion. It then fills four strips outside
 * the frame and strokes a one-dp white border on its edges. Both setters redraw, and they must be
 * given the same padding and proportion as the image view, or the drawn frame won't match the
 * clipped area.
 */
package com.taldabex.westore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.taldabex.westore.bean.Proportion;

/**
 * Overlay of the crop screen: darkens everything outside the crop frame and draws a white border
 * around it. The frame is inset by the horizontal padding on both sides, vertically centred, and
 * its height is its width times the proportion's ratio, the same frame ClipZoomImageView clips.
 */
public class ClipImageBorderView extends View {

    private int mHorizontalPadding;
    /**
     * Square until setmProportion is given another shape.
     */
    private Proportion mProportion = Proportion.WIDTH_HEIGHT_DEFAULT;
    private final int mBorderWidth;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One density-independent pixel converted to screen pixels, so the border looks equally
        // thin on every density.
        mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Example: width 1080 and padding 40 give a frame 1000 wide. With ratio 476/750 it is 634
        // high (truncated). In a view 1920 high, top is 643 and bottom 1277.
        int frameWidth = width - 2 * mHorizontalPadding;
        int frameHeight = (int) (frameWidth * mProportion.getRatio());
        int top = (height - frameHeight) / 2;
        int bottom = top + frameHeight;

        // Translucent mask: above, below, left and right of the frame.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#aa000000"));
        canvas.drawRect(0, 0, width, top, mPaint);
        canvas.drawRect(0, bottom, width, height, mPaint);
        // The side strips span only top to bottom, so they don't overlap the top and bottom
        // strips; an overlap would darken those corners twice.
        canvas.drawRect(0, top, mHorizontalPadding, bottom, mPaint);
        canvas.drawRect(width - mHorizontalPadding, top, width, bottom, mPaint);

        // Border of the frame.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mBorderWidth);
        // The stroke is centred on the frame's edge, so half of it falls inside the clipped area.
        canvas.drawRect(mHorizontalPadding, top, width - mHorizontalPadding, bottom, mPaint);
    }

    public void setHorizontalPadding(int mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
        invalidate();
    }

    /**
     * A null proportion is ignored and the current shape kept.
     */
    public void setmProportion(Proportion mProportion) {
        if (mProportion != null) {
            this.mProportion = mProportion;
            invalidate();
        }
    }
}
