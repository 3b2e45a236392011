/*
 * Extends BaseIndicatorBanner with HeadImg items, building one ImageView per position and handing
 * the picture loading to the ImageLoader singleton.
 */
package com.taldabex.dealer.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.taldabex.dealer.json.HeadImg;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Home page banner: each item is the banner picture of one HeadImg, cropped to fill the banner.
 */
public class SimpleImageBanner extends BaseIndicatorBanner<HeadImg, SimpleImageBanner> {

    public SimpleImageBanner(Context context) {
        super(context);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View onCreateItemView(int position) {
        // A new ImageView is made on every call; nothing is reused between positions.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        HeadImg item = mDatas.get(position);
        // A null item, or one without an img_url, gives a blank ImageView rather than an error.
        if (item != null && item.getImg_url() != null) {
            ImageLoader.getInstance().displayImage(item.getImg_url(), imageView);
        }
        return imageView;
    }
}
