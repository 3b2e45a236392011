/*
 * Binds car-series records to list rows showing the name, a struck-through market price, the
 * current price and a thumbnail. Row child views are cached in a holder stored as the view tag.
 * The thumbnail is given a computed size before its image is requested by URL.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.CarSeriesInfo;
import com.taldabex.dealer.view.ImageWidthHeight;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SortCarListAdapter extends BaseAdapter {

	List<CarSeriesInfo> list;
	Context context;
	private ImageLoader mImageLoader;
	/**
	 * Screen width handed to ImageWidthHeight.getItemWidth when sizing each thumbnail.
	 */
	int mScreentWidth;

	public SortCarListAdapter(List<CarSeriesInfo> list, Context t_context, ImageLoader imageLoader) {
		this.list = list;
		this.context = t_context;
		mImageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the adapter can be attached before data is set.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarHolder item = null;
		if (null == convertView) {
			item = new CarHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sortcar_item, null);
			item.carName = (TextView) convertView.findViewById(R.id.sortcar_item_name);
			item.carMarketPrice = (TextView) convertView.findViewById(R.id.history_prace);
			// The strike-through flag is set once at inflation and stays on the TextView when the
			// row is recycled.
			item.carMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中滑线
			item.carNowPrice = (TextView) convertView.findViewById(R.id.now_prace);
			item.carImage = (ImageView) convertView.findViewById(R.id.sortcar_item_image);
			convertView.setTag(item);
		} else {
			item = (CarHolder) convertView.getTag();
		}
		// The null check matches getCount. With a null list, getView is not called for any
		// position.
		if (list != null) {
			CarSeriesInfo carType = list.get(position);
			item.carName.setText(carType.getName_cn());
			item.carMarketPrice.setText(carType.getDomestic_msrp_rmb());
			item.carNowPrice.setText(carType.getMin_price_rmb());

			// Thumbnail width is the helper's per-item width for 4 columns minus 26, and the
			// height is half the width. For example, a helper result of 226 gives 200 by 100.
			// LinearLayout params are used here, so the ImageView's parent is expected to be a
			// LinearLayout.
			int with = ImageWidthHeight.getItemWidth(context, mScreentWidth, 4) - 26;
			int height = with / 2;
			item.carImage.setLayoutParams(new LinearLayout.LayoutParams(with, height));
			list.get(position).getImg_url();
			ImageLoader.getInstance().displayImage(list.get(position).getImg_url(), item.carImage);

		}
		return convertView;
	}

	/**
	 * One holder per inflated row, kept as that row's tag.
	 */
	class CarHolder {
		/**
		 * 车名
		 */
		TextView carName;
		/**
		 * 价格（市场价）
		 */
		TextView carMarketPrice;
		/**
		 * 价格
		 */
		TextView carNowPrice;
		/**
		 * 缩略图
		 */
		ImageView carImage;
	}

}
