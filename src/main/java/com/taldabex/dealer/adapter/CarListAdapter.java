/*
 * Binds a list of brands to rows that show a Chinese name and a logo, which the given ImageLoader
 * loads from each brand's app image URL. getView reuses rows through a CarHolder stored in the
 * view tag and sizes the image from a width helper. It also passes a shared listener that fades an
 * image in only the first time its URI finishes loading.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.Brand;
import com.taldabex.dealer.view.ImageWidthHeight;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CarListAdapter extends BaseAdapter {

    private ImageLoader mImageLoader;
	ImageLoadingListenerImpl imageListener;
	@Override
	public Object getItem(int position) {
		// A null list yields null here and zero from getCount, so an adapter built without data
		// shows no rows.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	List<Brand> list;
	Context context;
    public CarListAdapter(List<Brand> list, Context context, ImageLoader mImageLoader) {

        this.list = list;
        this.context = context;
        this.mImageLoader = mImageLoader;
		imageListener = new ImageLoadingListenerImpl();
    }

    int mScreentWidth;

    @Override
	public int getCount() {
		return list == null ? 0 :list.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarHolder carHolder;
		if (convertView == null) {
			carHolder = new CarHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.car_item, null);
			carHolder.carName = (TextView) convertView.findViewById(R.id.item_name);
			carHolder.carImage = (ImageView) convertView.findViewById(R.id.item_image);
			convertView.setTag(carHolder);

		} else {
			carHolder = (CarHolder) convertView.getTag();
		}
		if (list != null) {
			Brand car = list.get(position);

			carHolder.carName.setText(car.getName_cn());


			// If getItemWidth returns 305, width is 300, mWidth 100 and mHeight 90, so each logo
			// is a third of the width and 10 pixels shorter than it is wide.
			int width = ImageWidthHeight.getItemWidth(context, mScreentWidth,0)-5;

			int mWidth=width/3;
			int mHeight=mWidth-10;
			LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(
					mWidth, mHeight);
			carHolder.carImage.setLayoutParams(lp);
			String url = list.get(position).getImage_url_app();
			if (carHolder.carImage != null) {
				// Any exception from the loader is printed, and the row is still returned with its
				// name set.
				try {
                    mImageLoader.displayImage(car.image_url_app, carHolder.carImage, imageListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return convertView;
	}

	class CarHolder {
		TextView carName;
		ImageView carImage;
	}


	public static class ImageLoadingListenerImpl extends SimpleImageLoadingListener {

		/**
		 * Static, so the record of seen URIs is shared by every listener and adapter in the
		 * process; the synchronized wrapper guards concurrent add and contains calls, and nothing
		 * here removes entries.
		 */
		public static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// fade in only the first time an image is shown
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	Bitmap bitmap;
}
