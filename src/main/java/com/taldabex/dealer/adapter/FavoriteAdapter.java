/*
 * Binds a list of MyFavorite records to rows of the sortcar_item layout for a list view. getView
 * inflates a row only when none is recycled and caches its four child views in a CarHolder kept as
 * the row's tag. On every call it refills the name, the struck-through price range and the price,
 * sizes the image to a 2:1 box, and loads the image through the ImageLoader singleton.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.MyFavorite;
import com.taldabex.dealer.view.ImageWidthHeight;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FavoriteAdapter extends BaseAdapter {

	Context context;
	/**
	 * Passed to ImageWidthHeight.getItemWidth as the screen width; as an int field it holds 0
	 * until something assigns it.
	 */
	int mScreentWidth;
	Bitmap bitmap;
	List<MyFavorite> list;

	public FavoriteAdapter(List<MyFavorite> list, Context context) {
		this.list = list;
		this.context = context;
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
		// Row ids are the positions, so an id follows the slot and not the record when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CarHolder holder;
		
		
		// A new row is inflated and searched once; a recycled row gets its CarHolder back from the
		// tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			holder = new CarHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.sortcar_item, null,false);
			holder.favoriteName = (TextView) convertView.findViewById(R.id.sortcar_item_name);
			holder.favoritePrice = (TextView) convertView.findViewById(R.id.history_prace);
			// The strike-through goes on the price view's Paint once per inflated row, so recycled
			// rows keep it without setting it again.
			holder.favoritePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.favoriteStyle = (TextView) convertView.findViewById(R.id.now_prace);
			holder.favoriteImg =(ImageView) convertView.findViewById(R.id.sortcar_item_image);

			convertView.setTag(holder);

		} else {

			holder = (CarHolder) convertView.getTag();

		}

		holder.favoriteName.setText(list.get(position).getName_cn());
		holder.favoritePrice.setText(list.get(position).getPrice_range());
		holder.favoriteStyle.setText(list.get(position).getPrice());
		// Width is the helper's result minus 26 pixels and height is half of it, so a result of
		// 346 gives a 320 by 160 image. LinearLayout params fit only if the image's direct parent
		// in sortcar_item is a LinearLayout.
		int width = ImageWidthHeight.getItemWidth(context, mScreentWidth, 4) - 26;
		int height = width / 2;
		holder.favoriteImg.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		// The ImageLoader singleton must be initialised before the first row is drawn; it loads
		// the URL into the holder's ImageView asynchronously.
		ImageLoader.getInstance().displayImage(list.get(position).getImage_url_app(), holder.favoriteImg);
		return convertView;
	}

	class CarHolder {
		TextView favoriteName;
		TextView favoritePrice;
		TextView favoriteStyle;
		ImageView favoriteImg;
	}

}
