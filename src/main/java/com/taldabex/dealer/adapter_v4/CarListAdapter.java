/*
 * Shows a list of cars. Each row carries the name, price, colours, purchase method with source,
 * and a CheckBox that reveals the car's optional packages and items. Each bind starts a new
 * background thread that joins the option names and posts the text back through the Activity's UI
 * thread. The selected map records checked positions, so recycled rows restore the correct state.
 * setList must be called before the adapter is used, since getCount reads the list without a null
 * check.
 */
package com.taldabex.dealer.adapter_v4;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.taldabex.app.ui.list.ViewHolder;
import com.taldabex.dealer.R;
import com.taldabex.dealer.constant.PurchaseMethod;
import com.taldabex.dealer.model.CarList;
import com.taldabex.dealer.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarListAdapter extends BaseAdapter{
	private List<CarList> list;
	private Activity context;
	/**
	 * Keys are the positions whose CheckBox is checked; the values repeat the position. Because
	 * state is keyed by data position rather than by view, it survives view recycling.
	 */
	private Map<Integer, Integer> selected;

	/**
	 * Needs an Activity, not just a Context, because doPackage delivers its text with
	 * runOnUiThread.
	 */
	public CarListAdapter(Activity context) {
		this.context = context;
		selected = new HashMap<Integer, Integer>();
	}
	
	public void setList(List<CarList> list) {
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_v4_carlist, null);
		}
		final CarList car = list.get(position);
		final CheckBox btn = ViewHolder.get(convertView, R.id.tvs_plugins);
		final TextView plug = ViewHolder.get(convertView, R.id.tvs_items);
		// Both views are tagged with the position. The CheckBox tag is the key into selected and
		// also goes into the worker thread's name.
		plug.setTag(position);
		// Each text field is written only when DensityUtils.isNotNull accepts its value.
		if (DensityUtils.isNotNull(car.getItemCount())) {
			btn.setText(String.format("加装配置%d项", car.getItemCount()));
		}
		btn.setTag(position);
		if (DensityUtils.isNotNull(car.getName())){
			((TextView)ViewHolder.get(convertView,R.id.tvs_name)).setText(car.getName());
		}
		TextView purchase_method = (TextView) ViewHolder.get(convertView,R.id.v4_car_detail_from);
		TextView purchase_method2 = (TextView) ViewHolder.get(convertView,R.id.v4_car_detail_from2);
		TextView tv_guige = (TextView) ViewHolder.get(convertView,R.id.v4_car_detail_meigui);
		TextView tv_guige2 = (TextView) ViewHolder.get(convertView,R.id.v4_car_detail_meigui2);
		// OVERSEA and DOMESTIC each use their own pair of label views, showing one pair and hiding
		// the other. valueOf turns the string into a PurchaseMethod, and its getValue supplies the
		// label. Any other method, or a missing source, leaves both pairs as they were.
		if (DensityUtils.isNotNull(car.getPurchase_method_en()) && DensityUtils.isNotNull(car.getSource()) && car.getPurchase_method_en().equals("OVERSEA")) {
			PurchaseMethod method = PurchaseMethod.valueOf(car.getPurchase_method_en());
			purchase_method.setVisibility(View.VISIBLE);
			purchase_method2.setVisibility(View.GONE);
			tv_guige.setVisibility(View.VISIBLE);
			tv_guige2.setVisibility(View.GONE);
			purchase_method.setText(method.getValue());
			tv_guige.setText(car.getSource());
		}else if(DensityUtils.isNotNull(car.getPurchase_method_en()) && DensityUtils.isNotNull(car.getSource()) && car.getPurchase_method_en().equals("DOMESTIC")){
			PurchaseMethod method = PurchaseMethod.valueOf(car.getPurchase_method_en());
			purchase_method2.setVisibility(View.VISIBLE);
			purchase_method.setVisibility(View.GONE);
			tv_guige2.setVisibility(View.VISIBLE);
			tv_guige.setVisibility(View.GONE);
			purchase_method2.setText(method.getValue());
			tv_guige2.setText(car.getSource());
		}
		if(DensityUtils.isNotNull(car.getExternal_color())){
			((TextView)ViewHolder.get(convertView,R.id.tv_out_color_text)).setText(String.format("外:%s",car.getExternal_color()));
		}
		if(DensityUtils.isNotNull(car.getInterior_color())){
			((TextView)ViewHolder.get(convertView,R.id.tv_in_color_text)).setText(String.format("内:%s",car.getInterior_color()));
		}
		
		if (DensityUtils.isNotNull(car.getPrice())) {
			((TextView)ViewHolder.get(convertView,R.id.tvs_price)).setText(car.getPrice());
		}
		doPackage(car,btn,convertView);
		// setChecked can fire the listener left on this CheckBox by the previous bind. That
		// listener keys selected on the CheckBox tag, which was already updated to this position
		// above, so it writes the correct entry.
		if(selected.containsKey(position)){
			btn.setChecked(true);
		}else{
			btn.setChecked(false);
		}
		// A new listener replaces the previous one on every bind, capturing this row's position.
		addListener(convertView,position);
		return convertView;
	}
	
	private void doPackage(final CarList car,final CheckBox btn,final View convertView) {
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Packages come first, then individual items, joined by "  |  ". For example,
				// packages [A] and items [B, C] give "A  |  B  |  C". Null lists are skipped.
				final List<String> items = new ArrayList<String>();
				final StringBuffer sb = new StringBuffer();
				if(car.getOptional_packages() != null)
					items.addAll(car.getOptional_packages());
				if(car.getOptional_items() != null)
					items.addAll(car.getOptional_items());
				for (int i = 0; i < items.size(); i++) {
					sb.append(items.get(i));
					if(i < items.size()-1)
						sb.append("  |  ");
				}
				
				// The view updates are posted to the UI thread because this code runs on the
				// worker thread.
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Index 2 is the right-hand compound drawable. Alpha 0 hides it when the
						// car has no options, and 255 shows it fully. The layout must give the
						// CheckBox a right drawable.
						if (items.size()==0){
							btn.getCompoundDrawables()[2].setAlpha(0);
						} else {
							btn.getCompoundDrawables()[2].setAlpha(255);
						}
						((TextView) ViewHolder.get(convertView, R.id.tvs_items))
								.setText(sb.toString());
					}
				});
				
			}
		}, String.format("thread--%d", btn.getTag()));
		thread.start();
		
	}

	private void addListener(final View convertView,final int postion) {
		final TextView tvs_items = ViewHolder.get(convertView, R.id.tvs_items);
		CheckBox btn = ViewHolder.get(convertView, R.id.tvs_plugins);
		btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking shows the options text only when it is non-empty. Unchecking always
				// hides it and removes the position from selected.
				if (isChecked) {
					if (tvs_items.getText().toString().equals("")){
						tvs_items.setVisibility(View.GONE);
					}else{
						tvs_items.setVisibility(View.VISIBLE);
					}
					// The key comes from the CheckBox tag and the value from the captured
					// position. An existing key is left as it is.
					if(!selected.containsKey(buttonView.getTag()))
						selected.put((Integer)buttonView.getTag(), postion);
				} else{
					tvs_items.setVisibility(View.GONE);
					selected.remove((Integer)buttonView.getTag());
				}
			}
		});
	}
}
