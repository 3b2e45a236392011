/*
 * Supplies plain String labels to a grid of item_grid_condition cells, reusing convertView and
 * fetching the RadioButton by id each time through ViewHolder.get. YearStyleAdapter reuses all of
 * this for year strings.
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

import java.util.List;

/**
 * Model short-name cells of the car filter, in the same RadioButton cell as the colours. The
 * grid's click listener checks the button; the adapter never changes the checked state.
 */
public class ModelAdapter extends BaseAdapter {

	Context context;
	List<String> list;

	public ModelAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
		return list.size();
	}

	/** Returns the short name as a String. */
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
		// This is the same btn_condition_color id that ColorAdapter uses, because both adapters
		// inflate the same layout.
		RadioButton model = ViewHolder.get(convertView, R.id.btn_condition_color);
		model.setText(list.get(position));
		return convertView;
	}
}
