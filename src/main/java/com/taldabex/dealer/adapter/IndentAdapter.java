/*
 * Shows order rows from CarName records. Each getView reuses a cached CarHolder and clears the
 * llt_car container. It then inflates a fresh llt_car_item child for the car name, price and
 * color, sets the VIN line, maps the status code to a Chinese label, and shows or hides the
 * logistics section. When the section is shown, its button opens LogisticsDetailsActivity with a
 * URL built from Constant.LOGISTICS_DETAILS_c and the order detail id.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.LogisticsDetailsActivity;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.json.CarName;

import java.util.List;

public class IndentAdapter extends BaseAdapter {
	Context context;
	List<CarName> list;

	public IndentAdapter(List<CarName> list, Context context) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CarHolder holder;
		if (convertView == null) {
			holder = new CarHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.indent_list_item, null);
			holder.indentNumber = (TextView) convertView.findViewById(R.id.indent_number);
			holder.tvOrderState = (TextView) convertView.findViewById(R.id.tv_order_state);
			holder.lltCar = (LinearLayout) convertView.findViewById(R.id.llt_car);
			holder.videoLine = (LinearLayout) convertView.findViewById(R.id.video_line);
			holder.lltVideo = (LinearLayout) convertView.findViewById(R.id.llt_video);
			holder.videoButton = (TextView) convertView.findViewById(R.id.video_button);
			convertView.setTag(holder);
		} else {
			holder = (CarHolder) convertView.getTag();
		}

			// The llt_car container comes back with a recycled row. It must be emptied before the
			// new child is added, or each rebind would stack another car item under the old ones.
			holder.lltCar.removeAllViews();
			View itemview = LayoutInflater.from(context).inflate(R.layout.llt_car_item, null);
			// The inflated child's view id is set to the row position.
			itemview.setId(position);
			holder.lltCar.addView(itemview);
			TextView tvCarName = (TextView) itemview.findViewById(R.id.tv_car_name);
			tvCarName.setText(list.get(position).getName());
			TextView tvOneCarPrice = (TextView) itemview.findViewById(R.id.tv_one_car_price);
			tvOneCarPrice.setText(list.get(position).getPrice());
			TextView tvCarNumber = (TextView) itemview.findViewById(R.id.tv_car_number);
			tvCarNumber.setText(list.get(position).getColor());
			holder.indentNumber.setText("VIN:"+list.get(position).getVin_number());
			//已订购:ORDERED; PROCESSING:进行中；CLOSED:已完成; CANCELLED:已取消
			switch (list.get(position).getStatus()) {
			case "ORDERED":
				holder.tvOrderState.setText("已订购");
				break;
			case "PROCESSING":
				holder.tvOrderState.setText("进行中");
				break;
			case "CLOSED":
				holder.tvOrderState.setText("已完成");
				break;
			
			case "CANCELLED":
				holder.tvOrderState.setText("已取消");
				break;

			default:
				break;
			}
			// Only the exact string "false" hides the divider and the logistics section. Any other
			// value, including "true", shows both and installs the click listener.
			if (list.get(position).getIs_logistics().equals("false")) {
				holder.videoLine.setVisibility(View.GONE);
				holder.lltVideo.setVisibility(View.GONE);
			} else {
				holder.videoLine.setVisibility(View.VISIBLE);
				holder.lltVideo.setVisibility(View.VISIBLE);
				// Setting a listener on each bind replaces the one from the row's previous item.
				// position is final, so the listener reads the record this row was bound to.
				holder.videoButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The id is appended directly after the base constant, then
						// "&gFrom=Android" is added. For example, base B and id 42 give
						// "B42&gFrom=Android", passed to the activity under the "url" extra.
						context.startActivity(new Intent(context,LogisticsDetailsActivity.class).putExtra("url", String.format("%s%s&gFrom=%s", Constant.LOGISTICS_DETAILS_c,
								list.get(position).getOrder_detail_id(), "Android")));
					}
				});

			}

		return convertView;
	}

	class CarHolder {
		TextView indentNumber, tvOrderState, videoButton;
		LinearLayout lltCar, lltVideo, videoLine;

	}
}
