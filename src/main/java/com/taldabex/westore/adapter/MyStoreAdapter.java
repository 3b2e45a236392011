/*
 * Lists every MyStore enum constant in declaration order, one row each, binding its background
 * image, icon and label text; a recycled row is reused and rebound.
 */
package com.taldabex.westore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldabex.app.ui.list.ViewHolder;
import com.taldabex.dealer.R;
import com.taldabex.westore.bean.MyStore;

/**
 * 
 * 类名: MyStoreAdapter 
 * 类描述：  我的店铺
 */
public class MyStoreAdapter extends BaseAdapter{
	
	private Context context;
	private int count = 0;
	
	public MyStoreAdapter(Context context) {
		this.context = context;
	}
	
	public void setCount(int count){
		this.count = count;
	}
	
	@Override
	public int getCount() {
		// The row count is the number of MyStore constants, so the rows follow the enum and not
		// any external list.
		return MyStore.values().length;
	}

	@Override
	public Object getItem(int position) {
		return MyStore.values()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = View.inflate(context, R.layout.item_mystore_list, null);
		}
		
		// The position indexes straight into values(), matching getItem for the same position.
		setData(view,MyStore.values()[position]);
		return view;
	}

	

	private void setData(View view, MyStore myStore) {

		// getImage feeds the row's type image and getRes the option icon.
		ImageView backGroundImg = ViewHolder.get(view, R.id.image_view_type);
		backGroundImg.setImageResource(myStore.getImage());

		ImageView image = ViewHolder.get(view, R.id.iv_option_ico);
		image.setImageResource(myStore.getRes());

		TextView textView = ViewHolder.get(view, R.id.tv_option_name);
		textView.setText(myStore.getValue());
		
		LinearLayout linearLayout = ViewHolder.get(view, R.id.ll_content);
		
		TextView tName= ViewHolder.get(view, R.id.tv_name);
		TextView tCarCount= ViewHolder.get(view, R.id.tv_car_count);
		
	}

}
