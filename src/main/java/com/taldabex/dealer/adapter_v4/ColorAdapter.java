/*
 * Supplies ItemCondition entries to a grid whose cells are inflated from item_grid_condition and
 * reused through convertView. On every call the RadioButton is fetched by id through
 * ViewHolder.get, and only its text is set.
 */
package com.taldabex.dealer.adapter_v4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.taldabex.app.ui.list.ViewHolder;
import com.taldabex.dealer.R;
import com.taldabex.dealer.model.ItemCondition;

import java.util.List;

/**
 * Colour cells of the car filter (exterior or interior). Each cell is a RadioButton with the
 * colour name; the grid's click listener finds it by id and checks it, so the adapter never
 * changes the checked state.
 */
public class ColorAdapter extends BaseAdapter {

	Context context;
	List<ItemCondition> list;

	public ColorAdapter(Context context, List<ItemCondition> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null, because the count is read straight from it.
		return list.size();
	}

	/** Returns the ItemCondition, whose item_id the filter uses. */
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_condition, parent, false);
		}
		RadioButton color = ViewHolder.get(convertView, R.id.btn_condition_color);
		// The label is the getName_cn text of the item at this position, which is the same object
		// getItem returns.
		color.setText(list.get(position).getName_cn());
		return convertView;
	}
}
