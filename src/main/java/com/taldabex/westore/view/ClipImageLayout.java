/*
 * Stacks a zoomable image view under a crop-frame view; both fill the layout and share the same
 * horizontal padding and crop proportion. setImg loads a picture from a URI, decodes it at half
 * size, rotates it by its EXIF orientation, and hands it to the zoom view. clip returns the
 * cropped bitmap from that view. doPhoto checks that the picked file looks like a PNG or JPEG and
 * warns the user with a toast if not.
 */
package com.taldabex.westore.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.dealer.util.NmsCommonUtils;
import com.taldabex.westore.bean.Proportion;

public class ClipImageLayout extends RelativeLayout
{

	private ClipZoomImageView mZoomImageView;
	private ClipImageBorderView mClipImageView;
	private Bitmap bitmap;
	private String picPath = null;
	/**
	 * 这里直接写死了边距，真正使用过程中，可以提取为自定义属性
	 */
	private int mHorizontalPadding = 20;
	private Proportion mProportion=Proportion.WIDTH_HEIGHT_DEFAULT;
	public ClipImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mZoomImageView = new ClipZoomImageView(context);
		mClipImageView = new ClipImageBorderView(context);
		
		// The views are added in this order so the border view draws on top of the image.
		android.view.ViewGroup.LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.addView(mZoomImageView, lp);
		this.addView(mClipImageView, lp);
		// 计算padding的px
		mHorizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
						.getDisplayMetrics());
		mZoomImageView.setHorizontalPadding(mHorizontalPadding);
		mClipImageView.setHorizontalPadding(mHorizontalPadding);
	}
	
	public void setmProportion(Proportion mProportion) {
		this.mProportion=mProportion;
		// instanceof is false for null, so a null proportion is stored but not passed to the child
		// views.
		if(this.mProportion instanceof Proportion){
			mZoomImageView.setProportion(this.mProportion);
			mClipImageView.setmProportion(this.mProportion);
		}
	}


	public Proportion getmProportion() {
		return mProportion;
	}


	/**
	 * 对外公布设置边距的方法
	 * 
	 * @param mHorizontalPadding
	 */
	public void setHorizontalPadding(int mHorizontalPadding)
	{
		// Only updates the field; the child views keep the padding they received in the
		// constructor.
		this.mHorizontalPadding = mHorizontalPadding;
	}

	/**
	 * 设置要裁切的图片
	 * 
	 * @param context
	 * @param uri
	 */
	public void setImg(Context context,Uri uri)
	{
		Bitmap bitmap = getBitmap(context,uri);
		mZoomImageView.setImageBitmap(bitmap);
	}

	/**
	 * 裁切图片
	 * 
	 * @return
	 */
	public Bitmap clip()
	{
		return mZoomImageView.clip();
	}
	
	/**
	 * 加载本地图片
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public Bitmap getBitmap(Context context, Uri uri) {
		// doPhoto may warn about the file type, but decoding still goes ahead with the path
		// returned by NmsCommonUtils.getPath.
		doPhoto(context, uri);// 选择图片后读取图片数据
		picPath = NmsCommonUtils.getPath(context, uri);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at half width and half height, so a 4000x3000 photo becomes 2000x1500, a quarter
		// of the pixels.
		options.inSampleSize = 2;
		int degree = NmsCommonUtils.getExifOrientation(picPath);
		// Only right-angle orientations make a rotated copy; any other value, including 0, keeps
		// the bitmap as decoded.
		if (degree == 90 || degree == 180 || degree == 270) {
			Matrix m = new Matrix();
			m.postRotate(degree);
			bitmap = Bitmap.createBitmap(BitmapFactoryInstrumentation.decodeFile(picPath, options),
							0,
							0,
							BitmapFactoryInstrumentation.decodeFile(picPath, options).getWidth(),
							BitmapFactoryInstrumentation.decodeFile(picPath, options).getHeight(),
							m, true);
		} else {
			bitmap = BitmapFactoryInstrumentation.decodeFile(picPath, options);
		}
		return bitmap;
	}

	/**
	 * 选择图片后，获取图片的路径
	 * 
	 * @param context
	 * @param photoUri
	 */
	private void doPhoto(Context context, Uri photoUri) {

		// The extension checks match only the listed spellings, so a URI ending in .JPEG falls
		// through to the media store query.
		if (photoUri.toString().endsWith(".png")
				|| photoUri.toString().endsWith(".PNG")
				|| photoUri.toString().endsWith(".jpg")
				|| photoUri.toString().endsWith(".JPG")
				|| photoUri.toString().endsWith(".jpeg")) {
			picPath = photoUri.toString().substring(8);
		} else {

			Log.i("photoUri", "photoUri =-- " + photoUri.toString());
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Looks up the file path stored for the content URI; a null cursor leaves picPath
			// unchanged and shows no warning.
			Cursor cursor = context.getContentResolver().query(photoUri,
					filePathColumn, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				picPath = cursor.getString(columnIndex);
				cursor.close();
				Log.i("imagePath", "imagePath = " + picPath);
				if (picPath == null
						|| (!picPath.endsWith(".png") && !picPath
								.endsWith(".PNG") && !picPath.endsWith(".jpg")
						&& !picPath.endsWith(".JPG")
						&& !picPath.endsWith(".jpeg"))) {
					ToastUtil.showCenter(context, "选择图片文件不正确",
							Toast.LENGTH_LONG);
					return;
				}

			}
		}

	}

}
