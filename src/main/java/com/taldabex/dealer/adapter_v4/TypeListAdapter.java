/*
 * A flat list adapter that fills the same model-row layout as the expandable selector from a list
 * of items. purchaseMethod selects which region and label pair is shown and which price field is
 * read. The bottom margin view is shown only under the last row.
 */
package com.taldabex.dealer.adapter_v4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldabex.app.ui.list.ViewHolder;
import com.taldabex.dealer.R;
import com.taldabex.dealer.json.HotTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class TypeListAdapter extends BaseAdapter {

	List<HotTypeInfo> list;
	Context context;
	String purchaseMethod;

	public TypeListAdapter(List<HotTypeInfo> list, Context context, String purchaseMethod) {
		this.list = list;
		this.context = context;
		this.purchaseMethod = purchaseMethod;
	}
	
	public void setPurchaseMethod(String purchaseMethod){
		this.purchaseMethod = purchaseMethod;
	}

	/**
	 * purchaseMethod stays null here, so setPurchaseMethod must be called before getView, which
	 * calls equals on it.
	 */
	public TypeListAdapter(Context context) {
		list = new ArrayList<HotTypeInfo>();
		this.context = context;
	}
	
	/**
	 * Only the reference is replaced; the list view shows the new items after
	 * notifyDataSetChanged.
	 */
	public void setList(List<HotTypeInfo> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.select_child_item,
					null);
		}
		TextView typePrice = ViewHolder.get(convertView,R.id.select_car_price);
		TextView typeName = ViewHolder.get(convertView,R.id.select_child_car_name);

		typeName.setText(""+list.get(position).getName());
		
		TextView typeOver = ViewHolder.get(convertView, R.id.v4_car_detail_meigui);
		TextView over = ViewHolder.get(convertView, R.id.v4_car_detail_from);
		TextView typeIn = ViewHolder.get(convertView, R.id.v4_car_detail_meigui2);
		TextView in = ViewHolder.get(convertView, R.id.v4_car_detail_from2);
		
		if(purchaseMethod.equals("OVERSEA")){
			typeIn.setVisibility(View.GONE);
			in.setVisibility(View.GONE);
			typeOver.setVisibility(View.VISIBLE);
			over.setVisibility(View.VISIBLE);
			typeOver.setText(list.get(position).getSource_region());
			over.setText("期车");
			// Overseas mode reads getPrice_oversea, and the other mode reads getPrice. A null
			// price shows an empty string.
			if(list.get(position).getPrice_oversea() == null)
				typePrice.setText("");
			else
				typePrice.setText(""+ list.get(position).getPrice_oversea());
		}else{
			typeIn.setVisibility(View.VISIBLE);
			in.setVisibility(View.VISIBLE);
			typeOver.setVisibility(View.GONE);
			over.setVisibility(View.GONE);
			typeIn.setText(list.get(position).getSource_region());
			in.setText("现车");
			if(list.get(position).getPrice() == null)
				typePrice.setText("");
			else
				typePrice.setText(""+ list.get(position).getPrice());
		}
		
		TextView tvline = ViewHolder.get(convertView, R.id.tv_text9_line);
		// The divider line stays hidden on every row.
		tvline.setVisibility(View.GONE);
		TextView tvMargin = ViewHolder.get(convertView, R.id.text_margin);
		if(position ==  list.size()-1 && list.size() != 0)
			tvMargin.setVisibility(View.VISIBLE);
		else
			tvMargin.setVisibility(View.GONE);
		
		return convertView;
	}

}
