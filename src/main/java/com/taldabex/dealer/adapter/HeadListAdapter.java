/*
 * Fills headlist_item rows from HeadList records. Each row shows the price after a fullwidth
 * currency sign, the name, a stock-type label chosen from the purchase method, and an image sized
 * to a 2:1 box. Child views are looked up once per inflated row and cached in a Holder tag. Images
 * go through the ImageLoader passed to the constructor, not the singleton.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.HeadList;
import com.taldabex.dealer.view.ImageWidthHeight;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@Deprecated
public class HeadListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Starts at 0 and is handed to the width helper as it stands.
	 */
	int mScreentWidth = 0;
	List<HeadList> list;
	private ImageLoader mImageLoader;

	public HeadListAdapter(List<HeadList> list, Context context, ImageLoader mImageLoader) {
		this.list = list;
		this.context = context;
		this.mImageLoader = mImageLoader;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {

			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.headlist_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.headlist_image);
			holder.our_prace = (TextView) convertView
					.findViewById(R.id.headlist_ourprice);
			holder.description = (TextView) convertView
					.findViewById(R.id.headlist_description);
			holder.purchaseMethod = (TextView) convertView
					.findViewById(R.id.overseas);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		
		holder.our_prace.setText("\uffe5" + list.get(position).getPrice());
		holder.description.setText(list.get(position).getName());
		// "OVERSEA" selects the 期车 label and every other value selects 现车. equals is called on the
		// getter's result, so a null purchase method throws NullPointerException.
		if(list.get(position).getPurchase_method().equals("OVERSEA")){
			holder.purchaseMethod.setText("期车");
		}else{
			holder.purchaseMethod.setText("现车");
		}
		// Width is the helper result minus 18 pixels and height is half of it, so 518 gives 500 by
		// 250. RelativeLayout params fit only if the image's direct parent is a RelativeLayout.
		int width = ImageWidthHeight.getItemWidth(context, mScreentWidth, 0) - 18;
		int height = width / 2;
		holder.image.setLayoutParams(new RelativeLayout.LayoutParams(width,
				height));
		String imageUrl = list.get(position).getImg_url();
		if (holder.image != null) {
			// Any exception from the loader is printed and swallowed, so one bad URL does not stop
			// the rest of the list from drawing.
			try {
				mImageLoader.displayImage(imageUrl, holder.image);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}

	class Holder {
		ImageView image;
		TextView our_prace;
		TextView description;
		TextView purchaseMethod;
	}

}
