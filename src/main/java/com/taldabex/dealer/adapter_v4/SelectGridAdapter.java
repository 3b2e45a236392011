/*
 * Binds BrandInfo names to RadioButtons inflated from item_select_grid and remembers which button
 * was pre-checked, so the caller can read it through getFirstCheckRadioButton. That reference is
 * cleared again when its cell is recycled for a brand that does not match.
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
import com.taldabex.dealer.json.BrandInfo;

import java.util.List;

/**
 * Brand cells of the car picker. Each cell is a RadioButton with the brand name. The brand whose
 * name equals selectedName (the brand the screen was opened with) starts checked; the grid's click
 * listener does all later checking.
 */
public class SelectGridAdapter extends BaseAdapter {

	List<BrandInfo> list;
	Context context;
	String selectedName;
	/** The pre-checked button; null until its cell has been made, or when no brand matches. */
	private RadioButton firstCheckRadioButton;

	public SelectGridAdapter(List<BrandInfo> list, Context context, String selectedName) {
		this.list = list;
		this.context = context;
		this.selectedName = selectedName;
	}

	/** The button that was checked because its brand is the selected one, or null. */
	public RadioButton getFirstCheckRadioButton() {
		return firstCheckRadioButton;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_grid, parent, false);
		}
		RadioButton brand = ViewHolder.get(convertView, R.id.text_car_sort_name);
		String name = list.get(position).getName();
		brand.setText(name);
		// A null selectedName never matches. For example, with selectedName "B" and brands [A, B],
		// only position 1 checks its button. If two brands share the name, both are checked and
		// the one built last is remembered.
		if (selectedName != null && selectedName.equals(name)) {
			brand.setChecked(true);
			firstCheckRadioButton = brand;
		} else if (brand == firstCheckRadioButton) {
			// A recycled cell of the selected brand now shows another brand.
			brand.setChecked(false);
			// Clearing the reference keeps getFirstCheckRadioButton from returning a button that
			// now shows a different brand.
			firstCheckRadioButton = null;
		}
		return convertView;
	}
}
