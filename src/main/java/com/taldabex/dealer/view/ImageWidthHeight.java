/*
 * Screen-size helpers that work out an item's pixel width from the display width, or from a given
 * width, minus a padding given in dp.
 */
package com.taldabex.dealer.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

public class ImageWidthHeight {
	//判断图片的显示宽度的
	public static int getItemWidth(Context mContext,int mScreentWidth,int paddingLeftRight) {
		Rect rect = null;
		int width = 0;
		rect = ImageWidthHeight.getScreenRect(mContext);
		if (mScreentWidth == 0) {
			width = rect.right;
		} else {
			width = mScreentWidth;
		}
		// Padding is converted once, not doubled: at density 2, 16 dp gives 32.5 px, so a width of
		// 1080 becomes (int) 1047.5 = 1047.
		width = (int) (width - changeDIPtoPXdefaultly(mContext,paddingLeftRight));
		return width;
	}
	public static Rect getScreenRect(Context context) {
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		Rect rect = new Rect(0, 0, width, height);
		return rect;
	}
	// 将DIP单位 改变为PX
	public static float changeDIPtoPXdefaultly(Context context,float DIP) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel when the caller truncates the result to int.
		return (DIP*scale+0.5f);
	}

}
