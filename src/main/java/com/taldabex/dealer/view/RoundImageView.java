/*
 * onDraw gets the current drawable as a bitmap through toBitmap, then paints a filled circle whose
 * shader maps that bitmap through a scale-and-translate matrix. The paint and the matrix are
 * reused across draws; only the shader is rebuilt each time. ImageView's own onDraw is never
 * called, so its scale type and image matrix play no part.
 */
package com.taldabex.dealer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image as a circle. The image is scaled to cover the circle and
 * centred, whatever the scale type.
 */
public class RoundImageView extends ImageView {

    /**
     * Anti-aliasing smooths the circle's edge; the shader set in onDraw supplies the colours in
     * place of the paint's own colour.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For drawables that are not BitmapDrawable, toBitmap keeps nothing between calls, so a
        // new bitmap is made on every draw.
        Bitmap bitmap = toBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when there is no image or the padding leaves no room, which keeps the
        // diameter above zero.
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        // The circle uses the shorter side and sits in the middle of the padded area; a 200 by 100
        // content area gives diameter 100, centred at 100, 50 past the padding.
        float diameter = Math.min(width, height);
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;

        // Centre-crop the bitmap onto the circle's bounding square.
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        // Taking the larger ratio makes the bitmap's short side fill the diameter and crops the
        // long side: a 400 by 200 bitmap on a circle of 100 gets scale 0.5 and becomes 200 by 100.
        shaderMatrix.setScale(scale, scale);
        // The translation moves the scaled bitmap's centre onto cx, cy. Continuing the example
        // with cx 50 and cy 50, the offset is 50 - 100 = -50 horizontally and 0 vertically.
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        // CLAMP would stretch edge pixels past the bitmap, but the cover scale means the scaled
        // image already spans the circle's bounding square.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, diameter / 2f, paint);
    }

    /** Returns the drawable's bitmap, drawing non-bitmap drawables into a new one. */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned as is, with no copy made.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size, such as one reporting -1, takes the view's size
        // instead; before layout both sizes are 0, and null is returned.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are saved and restored around the draw because setBounds changes the same
        // drawable object the ImageView itself holds.
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return bitmap;
    }
}
