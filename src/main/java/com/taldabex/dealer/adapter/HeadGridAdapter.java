/*
 * Binds each brand's name into a grid cell, reusing recycled cells through the Holder stored in
 * the view tag. getCount treats a missing list as zero cells, so getItem and getView, which index
 * the list directly, are not asked for any.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.HeadGrid;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Brand cells of the home page grid. A grid position is an index into the same brand list.
 */
public class HeadGridAdapter extends BaseAdapter {

	Context context;
	List<HeadGrid> list;
	/**
	 * Kept for brand logos; a home brand carries only id and name, so nothing is loaded.
	 */
	private ImageLoader mImageLoader;

	public HeadGridAdapter(List<HeadGrid> list, Context context, ImageLoader mImageLoader) {
		this.list = list;
		this.context = context;
		this.mImageLoader = mImageLoader;
	}

	@Override
	public int getCount() {
		// The home data may come without a brand list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift if the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_head_grid, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.item_head_grid_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The name is set on every bind, so a recycled cell never keeps the previous brand's text.
		holder.name.setText(list.get(position).getName());
		return convertView;
	}

	class Holder {
		TextView name;
	}
}
