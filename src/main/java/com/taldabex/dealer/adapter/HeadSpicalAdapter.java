/*
 * Renders timed sale entries from HeadSpical records into headspicallist_item rows. Each getView
 * reuses or creates a cached MyHolderView and loads the image through the ImageLoader singleton.
 * From the string start flag it picks the countdown text, the badge background and the button
 * label and style. It then builds a source label from the purchase method and shows the name and
 * price.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.HeadSpical;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@Deprecated
public class HeadSpicalAdapter extends BaseAdapter {
	Context context;
	int mScreentWidth=0;
	List<HeadSpical> list;
	private ImageLoader mImageLoader;

	public HeadSpicalAdapter(List<HeadSpical> list, Context context,
			ImageLoader imageLoader) {
		this.list = list;
		this.context = context;
		this.mImageLoader = imageLoader;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyHolderView viewHolder;
		if (convertView == null) {
			viewHolder = new MyHolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.headspicallist_item, null);
			viewHolder.text = (TextView) convertView
					.findViewById(R.id.headspicallist_text);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.headspicallist_img);
			viewHolder.type = (TextView) convertView
					.findViewById(R.id.headspicallist_type);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.headspicallist_name);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.headspicallist_price);
			viewHolder.buyNow = (TextView) convertView
					.findViewById(R.id.headspicallist_buy_now);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyHolderView) convertView.getTag();
		}

		// Loads through ImageLoader.getInstance(), so the singleton must be initialised before
		// rows are drawn.
		ImageLoader.getInstance().displayImage(list.get(position).getImg_url(),
				viewHolder.img);

		// The start flag is compared as text. "true" shows a time-until-start countdown with the
		// not-started backgrounds and "即将开始". "false" shows a time-until-end countdown with the
		// buy-now backgrounds and "立即抢购". Any other value changes none of these views, and a null
		// flag throws.
		if (list.get(position).getStart().equals("true")) {
			viewHolder.text.setText("距开始" + list.get(position).getTime());
			viewHolder.text.setBackgroundResource(R.drawable.weikaishi);
			viewHolder.buyNow.setText("即将开始");
			viewHolder.buyNow
					.setBackgroundResource(R.drawable.special_car_save_next);
		} else if (list.get(position).getStart().equals("false")) {
			viewHolder.text.setText("距结束" + list.get(position).getTime());
			viewHolder.text.setBackgroundResource(R.drawable.daojishi);
			viewHolder.buyNow.setText("立即抢购");
			viewHolder.buyNow
					.setBackgroundResource(R.drawable.special_car_save_now);
		}
		// "OVERSEA" appends 海外直采 to the source and any other method appends 港口现车, joined by one
		// space. For example, source "X" overseas gives "X 海外直采".
		if(list.get(position).getPurchaseMethod().equals("OVERSEA")){
			viewHolder.type.setText(list.get(position).getSource()+" "+"海外直采");
		}else{
			viewHolder.type.setText(list.get(position).getSource()+" "+"港口现车");
		}
		viewHolder.name.setText(list.get(position).getName());
		// The price uses the same fullwidth currency prefix as the head list rows.
		viewHolder.price.setText("\uffe5"+ list.get(position).getPrice());

		return convertView;
	}

	class MyHolderView {
		TextView text;
		ImageView img;
		TextView type;
		TextView name;
		TextView price;
		TextView buyNow;
	}

}
