/*
 * Lists car configurations from CarOption records. Each row shows the exterior and interior
 * colours, prefixed 外- and 内-, and a price joined from prefix, number and suffix. It also holds a
 * FlowLayout of tag TextViews, with optional packages first and optional items after them. The
 * FlowLayout is reused with the row, so its tags are rebuilt on every bind.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.CarOption;
import com.taldabex.dealer.json.OptionalItem;
import com.taldabex.dealer.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class NewCarListAdapter extends BaseAdapter {
	Context context;
	List<CarOption> list;

	public NewCarListAdapter(List<CarOption> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Starts with an empty list, so getCount returns 0 until setList supplies data.
	 */
	public NewCarListAdapter(Context context) {
		this.list = new ArrayList<CarOption>();
		this.context = context;
	}

	/**
	 * Replaces only the list reference; getCount and getView read the new list from their next
	 * call.
	 */
	public void setList(List<CarOption> list) {
		this.list =list;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CarHolder holder;
		
		if (convertView == null) {
			holder = new CarHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_new_car_list, null);
			holder.tv_ecolor=(TextView)convertView.findViewById(R.id.tv_ecolor);
			holder.tv_icolor=(TextView)convertView.findViewById(R.id.tv_icolor);
			holder.tv_new_car_list_price=(TextView)convertView.findViewById(R.id.tv_new_car_list_price);
			holder.id_flowlayout=(FlowLayout)convertView.findViewById(R.id.id_flowlayout);
			convertView.setTag(holder);
		} else {
			holder = (CarHolder) convertView.getTag();
		}
	
		holder.tv_ecolor.setText("外-"+list.get(position).getExternal_color_name());
		holder.tv_icolor.setText("内-"+list.get(position).getInterior_color_name());
		// The three price parts are joined with no separator, so "A", "25.8" and "B" give
		// "A25.8B". A null part shows as the text "null", and a null price object throws.
		holder.tv_new_car_list_price.setText(list.get(position).getPrice().getPrefix()+list.get(position).getPrice().getNumber()+list.get(position).getPrice().getSuffix());
		// Clearing first keeps the previous item's tags off a recycled row. Packages are then
		// added before items, which fixes their order in the FlowLayout.
		holder.id_flowlayout.removeAllViews();
		addExtraOptionalPackage(position, holder);

		addExtraOptionalItem(position, holder);
		return convertView;
	}

	class CarHolder {
		TextView tv_ecolor,tv_icolor,tv_new_car_list_price;
		FlowLayout id_flowlayout;
	}

	/**
	 * Entries whose colour is "BLACK" use the tvs layout and all others use the tv layout; a null
	 * colour throws. Inflating against the FlowLayout with attachToRoot false gives each tag the
	 * FlowLayout's layout params, and addView then attaches it exactly once.
	 */
	private void addExtraOptionalPackage(int position, CarHolder holder) {
		for (OptionalItem item : list.get(position).getOptional_packages()) {
			TextView tv;
			if (item.getColor().equals("BLACK")) {
				tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tvs, holder.id_flowlayout, false);
				tv.setText(item.getName());

			} else {
				tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tv, holder.id_flowlayout, false);
				tv.setText(item.getName());
			}

			holder.id_flowlayout.addView(tv);
		}
	}

	/**
	 * Works like addExtraOptionalPackage on the optional items. Both methods fill the same
	 * FlowLayout, so the item tags follow straight after the package tags.
	 */
	private void addExtraOptionalItem(int position, CarHolder holder) {
		for (OptionalItem item : list.get(position).getOptional_items()) {
			TextView tv;
			if (item.getColor().equals("BLACK")) {
				tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tvs, holder.id_flowlayout, false);
				tv.setText(item.getName());

			} else {
				tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tv, holder.id_flowlayout, false);
				tv.setText(item.getName());
			}
			holder.id_flowlayout.addView(tv);
		}
	}

}
