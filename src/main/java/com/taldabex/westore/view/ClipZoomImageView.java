/*
 * Image view of the crop screen that keeps its own Matrix as the only transform. fitFrame resets
 * the zoom whenever the drawable, size, padding or proportion changes. Touches go to a pinch
 * detector and, when no pinch is running, to a gesture detector for drags and double taps. Each
 * move or zoom is followed by keepFrameCovered, then the matrix is applied. clip replays that
 * matrix into a bitmap the size of the frame.
 */
package com.taldabex.westore.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.taldabex.westore.bean.Proportion;

/**
 * The image of the crop screen. The crop frame is inset by the horizontal padding on both sides,
 * vertically centred, and its height is its width times the proportion's ratio (ClipImageBorderView
 * draws the same frame). The image starts just covering the frame, centred on it, and can be
 * zoomed with two fingers or a double tap (up to 4 times) and dragged, but it always covers the
 * whole frame. clip() returns the part of the image inside the frame.
 */
public class ClipZoomImageView extends ImageView {

    /**
     * Upper bound as a multiple of mMinScale, not of the image's own size.
     */
    private static final float MAX_ZOOM = 4f;
    /**
     * Zoom reached by a double tap from the fitted scale, as a multiple of mMinScale.
     */
    private static final float DOUBLE_TAP_ZOOM = 2f;

    /**
     * Sole source of the image's position and zoom; clip reads it as well.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Reused by keepFrameCovered to avoid allocating on every touch move.
     */
    private final RectF mRect = new RectF();
    private int mHorizontalPadding;
    private Proportion mProportion = Proportion.WIDTH_HEIGHT_DEFAULT;
    /** Scale at which the image just covers the frame; zooming never goes below it. */
    private float mMinScale = 1f;
    /**
     * Current total scale, kept in step with mMatrix so scaleTo can turn a target scale into a
     * relative factor.
     */
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX is needed for setImageMatrix to take effect instead of the default scale type
        // placing the image.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector reports the change since the last event, so it is multiplied onto
                // the current scale.
                scaleTo(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector report the scrolls and double
                // taps that follow.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1 % tolerance absorbs float rounding: at 0.634 a tap zooms to 1.268, and
                // from above about 0.640 it returns to 0.634.
                if (mScale > mMinScale * 1.01f) {
                    scaleTo(mMinScale, e.getX(), e.getY());
                } else {
                    scaleTo(mMinScale * DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous position minus the current one, so they are
                // negated to follow the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                keepFrameCovered();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    public void setHorizontalPadding(int mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
        // Any change of the frame refits the image and drops the user's zoom and position.
        fitFrame();
    }

    public void setProportion(Proportion proportion) {
        if (proportion != null) {
            this.mProportion = proportion;
            fitFrame();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image always starts fitted to the frame.
        fitFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the view has a size, fitFrame returns early; this call does the first real fit.
        fitFrame();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no image there is nothing to move, so events go to the default handling.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        // While a pinch runs, drags and taps are not passed on, so the image isn't both scaled and
        // dragged by the same fingers.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Claims every event so the rest of the gesture keeps arriving here.
        return true;
    }

    /** The crop frame in view coordinates. */
    private RectF getFrame() {
        // Same formula as ClipImageBorderView, computed in floats.
        float frameWidth = getWidth() - 2 * mHorizontalPadding;
        float frameHeight = frameWidth * mProportion.getRatio();
        float top = (getHeight() - frameHeight) / 2f;
        return new RectF(mHorizontalPadding, top, mHorizontalPadding + frameWidth, top + frameHeight);
    }

    /** Scales the image to just cover the frame and centres it on the frame. */
    private void fitFrame() {
        // Called from the super constructor (through setImageDrawable) before the fields exist.
        if (mMatrix == null) {
            return;
        }
        Drawable d = getDrawable();
        // Without an image, a laid-out view or a known image size there is nothing to fit; the
        // matrix is left as it was.
        if (d == null || getWidth() <= 0 || getHeight() <= 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF frame = getFrame();
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // The larger ratio makes both sides reach the frame. Example: frame 1000×634 and image
        // 2000×1000 give max(0.5, 0.634) = 0.634, so the height fits exactly and the width, 1268,
        // overflows.
        mMinScale = Math.max(frame.width() / dw, frame.height() / dh);
        mScale = mMinScale;
        mMatrix.setScale(mScale, mScale);
        // Places the scaled image's centre on the frame's centre, so any overflow is split evenly
        // on both sides.
        mMatrix.postTranslate(frame.centerX() - dw * mScale / 2f, frame.centerY() - dh * mScale / 2f);
        setImageMatrix(mMatrix);
    }

    private void scaleTo(float target, float px, float py) {
        // Keeps the scale between the fitted scale and four times it: with mMinScale 0.634 that is
        // 0.634 to 2.536.
        float clamped = Math.max(mMinScale, Math.min(mMinScale * MAX_ZOOM, target));
        // postScale multiplies onto the matrix, so it takes the ratio from the current scale, not
        // the target itself.
        float factor = clamped / mScale;
        mScale = clamped;
        mMatrix.postScale(factor, factor, px, py);
        keepFrameCovered();
        setImageMatrix(mMatrix);
    }

    /** Moves the image so that no edge of the frame is left uncovered. */
    private void keepFrameCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF frame = getFrame();
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(mRect);
        float dx = 0;
        float dy = 0;
        // Because the scale never drops below mMinScale, the image is at least as large as the
        // frame on each axis. So at most one side per axis can show a gap, and moving to that edge
        // closes it without opening the other.
        if (mRect.left > frame.left) {
            dx = frame.left - mRect.left;
        } else if (mRect.right < frame.right) {
            dx = frame.right - mRect.right;
        }
        if (mRect.top > frame.top) {
            dy = frame.top - mRect.top;
        } else if (mRect.bottom < frame.bottom) {
            dy = frame.bottom - mRect.bottom;
        }
        // Applied after every drag or zoom step, before the matrix goes to the view.
        mMatrix.postTranslate(dx, dy);
    }

    /**
     * Returns the part of the image inside the crop frame, at screen resolution, or null when no
     * image is set or the view has no size yet.
     */
    public Bitmap clip() {
        Drawable d = getDrawable();
        RectF frame = getFrame();
        // The frame's float size is rounded to whole pixels for the bitmap.
        int width = Math.round(frame.width());
        int height = Math.round(frame.height());
        if (d == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Moves the frame's top-left corner to the bitmap's origin; adding the view's matrix then
        // places the image exactly as it is on screen.
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(mMatrix);
        d.draw(canvas);
        return bitmap;
    }
}
