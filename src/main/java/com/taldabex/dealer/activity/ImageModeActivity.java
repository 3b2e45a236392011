/*
 * Shows one image full screen: onCreate loads the URL from the "imageUrl" intent extra into the
 * TouchImageView through the shared ImageLoader, and a tap on the view finishes the activity. The
 * Matrix, PointF, mode and distance fields are never read or changed by the code here.
 */
package com.taldabex.dealer.activity;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;

import com.taldabex.dealer.R;
import com.taldabex.dealer.view.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片查看
 *
 */
public class ImageModeActivity extends Activity implements View.OnClickListener {
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;

	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist;

	private ImageLoader mImageLoader;
	private TouchImageView imageView;
	int mScreentWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagemode);
		mImageLoader = ImageLoader.getInstance();

		imageView = (TouchImageView) findViewById(R.id.imagemode);
		imageView.setOnClickListener(this);

		// Nothing is loaded when the extra is absent, and any exception thrown by displayImage is
		// printed rather than passed on, so the screen stays blank.
		final String url = getIntent().getStringExtra("imageUrl");
		if (url != null && imageView != null) {
			try {
				mImageLoader.displayImage(url, imageView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This is registered only on the image view, so any tap on the picture closes the viewer.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}
