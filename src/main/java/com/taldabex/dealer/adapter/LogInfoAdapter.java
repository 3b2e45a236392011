/*
 * Draws a vertical timeline of LogInfo entries with the log_info_item layout. Each row shows
 * description, time and image, plus two connector dots, one above and one below. Dot visibility
 * depends on where the row sits in the list, so it is recomputed on every bind rather than stored
 * in the holder.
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
import com.taldabex.dealer.json.LogInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LogInfoAdapter extends BaseAdapter {
	Context context;
	List<LogInfo> list;

	public LogInfoAdapter(List<LogInfo> list, Context context) {
		this.context = context;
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
		CarHolder holder;
		if (convertView == null) {
			holder = new CarHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.log_info_item, null);
			holder.description = (TextView) convertView.findViewById(R.id.description);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.upDot = (ImageView) convertView.findViewById(R.id.up_dot);
			holder.downDot = (ImageView) convertView.findViewById(R.id.down_dot);

			convertView.setTag(holder);

		} else {

			holder = (CarHolder) convertView.getTag();

		}

		// The first row hides its upper dot so the line starts there. INVISIBLE keeps the dot's
		// space, so the row contents stay aligned with the other rows.
		if (position == 0) {
			holder.upDot.setVisibility(View.INVISIBLE);
			holder.downDot.setVisibility(View.VISIBLE);

		} else {
			// recycled rows may still carry the first/last row state
			holder.upDot.setVisibility(View.VISIBLE);
			holder.downDot.setVisibility(View.VISIBLE);
		}

		// This check runs after the first-row branch, so a single-item list ends with both dots
		// hidden. With three items, row 0 hides the upper dot, row 1 shows both, and row 2 hides
		// the lower dot.
		if (position == list.size() - 1) {
			holder.downDot.setVisibility(View.INVISIBLE);
		}
		LogInfo logInfo = list.get(position);
		holder.description.setText(logInfo.getDescription());
		holder.time.setText(logInfo.getTime());
		// Uses the ImageLoader singleton, which must be initialised before the list is shown.
		ImageLoader.getInstance().displayImage(logInfo.getImage_url_app(), holder.image);
		return convertView;
	}

	class CarHolder {
		TextView description, time;
		ImageView image,upDot,downDot;

	}
}
