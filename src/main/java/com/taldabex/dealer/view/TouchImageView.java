/*
 * Shows one drawable through an image matrix. fitImage resets the matrix to a centred fit, and
 * pinch, double tap and drag then change it in place. zoom tracks the scale relative to that fit,
 * so zoomTo can turn a target zoom into the relative factor that postScale needs. Every change
 * ends with keepInside and setImageMatrix. Touches go first to the scale detector and, only while
 * no pinch runs, to the gesture detector for taps and drags; a new image or view size throws the
 * zoom away and refits.
 */
package com.taldabex.dealer.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for looking at a picture: the image starts fitted and centred, can be zoomed with two
 * fingers (up to 4 times) or a double tap, and dragged while zoomed. It never leaves a gap at an
 * edge it could cover. A single tap is a click, so setOnClickListener still works.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    /**
     * Changed in place, and every change is followed by setImageMatrix so the view redraws with
     * it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Scratch rectangle that keepInside reuses on every move instead of allocating one.
     */
    private final RectF rect = new RectF();
    /** Zoom relative to the fitted image; 1 means fitted. */
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is per event, so multiplying by the current zoom gives the
                // target, e.g. zoom 2 and factor 1.1 ask for 2.2.
                zoomTo(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here makes GestureDetector go on reporting taps, double taps and
                // scrolls for this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a double tap is ruled out, so a double tap never also counts as
                // a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom: a zoomed image goes back to the fit, and a fitted one zooms to
                // 2.5 around the tapped point.
                if (zoom > 1f) {
                    fitImage();
                } else {
                    zoomTo(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom > 1f) {
                    // The scroll distances are the previous position minus the current one, so
                    // they are negated to move the image with the finger. At zoom 1 nothing moves,
                    // since keepInside would centre the image anyway.
                    matrix.postTranslate(-distanceX, -distanceY);
                    keepInside();
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change, e.g. a rotation, also drops the current zoom.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Skipping the gesture detector during a pinch keeps the two-finger movement from also
        // being read as a drag or a tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // While zoomed, a parent such as a ViewPager must not take the drag.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        }
        // Always consumes the event, so the move and up events of the gesture keep arriving here.
        return true;
    }

    /** Scales the image to fit the view and centres it. */
    private void fitImage() {
        // Called from the super constructor (through setImageDrawable) before the fields exist.
        if (matrix == null) {
            return;
        }
        Drawable d = getDrawable();
        // Sizes exclude padding. Before layout the width is 0, so the check below fails and the
        // image keeps an identity matrix.
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        zoom = 1f;
        matrix.reset();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            // min keeps the whole image visible: a 2000x1000 image in a 1000x1000 view gets scale
            // 0.5, becomes 1000x500 and is moved down (1000 - 500) / 2 = 250.
            float scale = Math.min(vw / dw, vh / dh);
            matrix.setScale(scale, scale);
            matrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        }
        setImageMatrix(matrix);
    }

    /** Zooms to the given zoom (clamped to 1..MAX_ZOOM) around a point of the view. */
    private void zoomTo(float target, float px, float py) {
        if (getDrawable() == null) {
            return;
        }
        // Clamping before taking the ratio keeps zoom and the matrix in step: at zoom 3.5 a target
        // of 5 clamps to 4, so the matrix scales by 4 / 3.5 ≈ 1.14 and not by 5 / 3.5.
        float clamped = Math.max(1f, Math.min(MAX_ZOOM, target));
        float factor = clamped / zoom;
        zoom = clamped;
        matrix.postScale(factor, factor, px, py);
        keepInside();
        setImageMatrix(matrix);
    }

    /**
     * Centres the image on an axis where it is smaller than the view, and otherwise moves it so
     * that it covers the view on that axis.
     */
    private void keepInside() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Maps the drawable's bounds through the matrix to find where the image is drawn now, in
        // view coordinates.
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= vw) {
            // Example: view width 1000 and an image 600 wide starting at 100 give dx = 200 - 100 =
            // 100, which centres it; an image from 100 to 1600 instead falls to the next branch
            // and gets dx = -100.
            dx = (vw - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }
}
