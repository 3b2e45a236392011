/*
 * Binds a list of search-notification records to list rows, one row per record. Each row's child
 * views are cached in a holder kept as the view's tag, so recycled rows skip the lookups. getView
 * fills in the car name, a colour line built from the exterior and interior colours, a status
 * label chosen from the order stage, the creation time, and a thumbnail loaded by URL.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.SearchNotes;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 搜车通知
 */
public class SearchNotesAdapter extends BaseAdapter {

	/**
	 * Backing records. getCount calls size() on this list directly, so it must be non-null before
	 * the adapter is attached.
	 */
	List<SearchNotes> list;
	Context context;

	/**
	 * The caller's list is stored by reference, so later edits to it show up on the next redraw.
	 */
	public SearchNotesAdapter(List<SearchNotes> list, Context t_context) {
		this.list = list;
		this.context = t_context;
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
		CarHolder item = null;
		// A new row inflates the layout once and caches its child views in a holder. Reused rows
		// take the holder back from the tag.
		if (null == convertView) {
			item = new CarHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.search_notes_item, null);
			item.tv_search_notes_name = (TextView) convertView.findViewById(R.id.tv_search_notes_name);
			item.tv_search_notes_color = (TextView) convertView.findViewById(R.id.tv_search_notes_color);
			item.tv_search_notes_time = (TextView) convertView.findViewById(R.id.tv_search_notes_time);
			item.iv_search_notes_img = (ImageView) convertView.findViewById(R.id.iv_search_notes_img);
			// This holder field, despite its iv_ prefix, holds the status TextView.
			item.iv_search_notes_status = (TextView) convertView.findViewById(R.id.tv_search_notes_status);
			convertView.setTag(item);
		} else {
			item = (CarHolder) convertView.getTag();
		}

		item.tv_search_notes_name.setText(list.get(position).getName_cn());
		// The colour line takes one of three forms: both colours separated by spaces, exterior
		// only, or interior only. For example, exterior "白" and interior "黑" give "外:白    内:黑".
		// isEmpty is called on both getters' results, so neither may be null.
		if (!list.get(position).getExternal_color().isEmpty() && !list.get(position).getInterior_color().isEmpty()) {

			item.tv_search_notes_color.setText("外:" + list.get(position).getExternal_color() + "    内:" + list.get(position).getInterior_color());
		} else if (!list.get(position).getExternal_color().isEmpty()) {
			item.tv_search_notes_color.setText("外:" + list.get(position).getExternal_color());
		} else if (!list.get(position).getInterior_color().isEmpty()) {
			item.tv_search_notes_color.setText("内:" + list.get(position).getInterior_color());
		}

		// Only the stages NEW and INACTIVE set a label and a colour. equals is called on the
		// stage, so it must be non-null.
		if (list.get(position).getOrder_stage().equals("NEW")) {
			item.iv_search_notes_status.setText("待处理");
			item.iv_search_notes_status.setTextColor(context.getResources().getColor(R.color.red_waiting_sales));
		} else if (list.get(position).getOrder_stage().equals("INACTIVE")) {
			item.iv_search_notes_status.setText("已处理");
			item.iv_search_notes_status.setTextColor(context.getResources().getColor(R.color.grey_sales));
		}
		item.tv_search_notes_time.setText(list.get(position).getCreated_time());
		// The library singleton loads the image asynchronously into this row's ImageView.
		ImageLoader.getInstance().displayImage(list.get(position).getImage_url_app(), item.iv_search_notes_img);
		return convertView;
	}

	class CarHolder {
		/**
		 * 车名
		 */
		TextView tv_search_notes_name;
		/**
		 * 颜色
		 */
		TextView tv_search_notes_color;
		/**
		 * 缩略图
		 */
		ImageView iv_search_notes_img;
		/**
		 * 处理状态
		 */
		TextView iv_search_notes_status;
		/**
		 * 通知时间
		 */
		TextView tv_search_notes_time;

	}
}
