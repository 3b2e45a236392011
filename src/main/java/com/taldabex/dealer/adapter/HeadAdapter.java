/*
 * Binds a list of HeadList entries to list rows, each showing an image, a description, a current
 * price and a struck-through market price. getView reuses rows through a Holder stored as the view
 * tag, fills text from the model fields or the car fields depending on which id is empty, hides
 * the text for WEB content, sizes the image, and passes its URL to the shared ImageLoader.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.HeadList;
import com.taldabex.dealer.view.ImageWidthHeight;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HeadAdapter extends BaseAdapter{
	Context context;
	List<HeadList> list;
	private ImageLoader mImageLoader;
	public HeadAdapter(List<HeadList> list, Context context, ImageLoader mImageLoader) {
		super();
		this.list = list;
		this.context = context;
		this.mImageLoader=mImageLoader;
	}
	
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	class Holder {
		ImageView image;
		TextView description;
		TextView marketprice;
		TextView now_prace;
	}
	/**
	 * Width passed to ImageWidthHeight.getItemWidth; nothing shown assigns it, so it stays 0.
	 */
	int mScreentWidth=0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h = null;
		if (convertView == null) {
			h = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.headlist_item, null);
			h.image = (ImageView) convertView.findViewById(R.id.headlist_image);
			h.description = (TextView) convertView
					.findViewById(R.id.headlist_description);
			h.marketprice = (TextView) convertView
					.findViewById(R.id.headlist_marketprice);
			h.now_prace= (TextView) convertView
					.findViewById(R.id.now_prace);
			convertView.setTag(h);
		}
		h = (Holder) convertView.getTag();
		// Set on every bind, so reused rows also show the market price struck through.
		h.marketprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Model fields are used when only the model id is set and car fields when only the car id
		// is set; if both or neither are set, a reused row keeps its earlier text.
		if(list.get(position).getCar_id().equals("") && !list.get(position).getModel_id().equals("") ){
			h.description.setText(list.get(position).getModel_name_cn());
			h.now_prace.setText(list.get(position).getModel_price());
			h.marketprice.setText(list.get(position).getModel_domestic_msrp());
		}else if(list.get(position).getModel_id().equals("") && !list.get(position).getCar_id().equals("") ){
			h.description.setText(list.get(position).getCar_name_cn());
			h.now_prace.setText(list.get(position).getCar_price());
			h.marketprice.setText(list.get(position).getCar_domestic_msrp());
		}
		// Content types other than WEB and NATIVE leave visibility as the reused row had it.
		if(list.get(position).getContent_type().equals("WEB")){
			h.description.setVisibility(View.GONE);
			h.marketprice.setVisibility(View.GONE);
			h.now_prace.setVisibility(View.GONE);
		}else if (list.get(position).getContent_type().equals("NATIVE")) {
			h.description.setVisibility(View.VISIBLE);
			h.marketprice.setVisibility(View.VISIBLE);
			h.now_prace.setVisibility(View.VISIBLE);
		}
		
		int itemWidth=ImageWidthHeight.getItemWidth(context, mScreentWidth, 4)-26;
		// Height is half the width, e.g. a 600 px width gives 300.
		int itemHeight= itemWidth/2;
		h.image.setLayoutParams(new RelativeLayout.LayoutParams(
				itemWidth, itemHeight));
		
		String imgurl= list.get(position).getImage_url();
		
		if (h.image != null)
			try{
			// Loader exceptions are caught and printed so the row is still returned.
			mImageLoader.displayImage(imgurl, h.image);
			}catch (Exception e) {
				e.printStackTrace();
			}
		
		return convertView;
	}
}
