/*
 * Binds each CarName of the list to an order row showing VIN, name, image, color, logistics note,
 * estimated arrival, purchase method and source region, plus a video button when the item has an
 * HLS URL. Views are found once per inflated row and kept in a MyHolder set as the row's tag.
 * Every bind writes the current item into the holder so the click handler uses it. Most of getView
 * sizes the car name: a measured length decides between one line and a name split across carName
 * and carName2, and the purchase method/region block is re-anchored to match.
 */
package com.taldabex.dealer.adapter_v4;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldabex.app.ui.list.ViewHolder;
import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.HeadWebActivity;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.json.CarName;
import com.taldabex.dealer.media.VideoViewSubtitle;
import com.taldabex.dealer.util.DensityUtils;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderLogsicAdapter extends BaseAdapter {
	List<CarName> list;
	Context context;

	public OrderLogsicAdapter(List<CarName> list, Context context) {
		super();
		this.list = list;
		this.context = context;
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
		// The list position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyHolder myHolder;
		// Only a new row is inflated and has its views looked up; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_logsic, null);
			myHolder.carNum = ViewHolder.get(convertView,R.id.indent_number);
			myHolder.carName = ViewHolder.get(convertView,R.id.car_name_text);
			myHolder.carName2= ViewHolder.get(convertView,R.id.recommend_car_name_part2);
			myHolder.vadioBtn = ViewHolder.get(convertView,R.id.video_button);
			myHolder.carImg = ViewHolder.get(convertView,R.id.car_detial_img);
			myHolder.carColor = ViewHolder.get(convertView,R.id.car_detail_color_content);
			myHolder.carColorT = ViewHolder.get(convertView,R.id.car_detail_color_name);
			myHolder.carAddressT = ViewHolder.get(convertView,R.id.car_detail_address_name);
			myHolder.carTime = ViewHolder.get(convertView,R.id.car_detail_time_content);
			myHolder.carTimeT = ViewHolder.get(convertView,R.id.car_detail_time_name);
			myHolder.purchaseWay = ViewHolder.get(convertView,R.id.recommend_car_purchaseWay);
			myHolder.sourceRegion = ViewHolder.get(convertView,R.id.recommend_car_source_region);
			myHolder.purchase_method_region_layout = ViewHolder.get(convertView,R.id.purchase_method_region_layout);
			
			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}
		// Stored on the holder so the video click handler created below reads the item last bound
		// to this row.
		myHolder.carInfo = list.get(position);
		myHolder.carNum.setText("VIN: "+myHolder.carInfo.getVin_number());
		myHolder.carName.setText(myHolder.carInfo.getName());

		// Loads the large image through Universal Image Loader into the row's ImageView, which may
		// be recycled.
		ImageLoader.getInstance().displayImage(
				myHolder.carInfo.getImage_url_app_large(), myHolder.carImg);

		// INVISIBLE keeps the color label's space in the layout, unlike the GONE used for the
		// logistics line.
		if (myHolder.carInfo.getColor().equals("") || myHolder.carInfo.getColor().isEmpty()) {
			myHolder.carColorT.setVisibility(View.INVISIBLE);
			myHolder.carColor.setText("");
		}else{
			myHolder.carColorT.setVisibility(View.VISIBLE);
			myHolder.carColor.setText(myHolder.carInfo.getColor());
		}
		if (myHolder.carInfo.getLogistics_time().equals("") || myHolder.carInfo.getLogistics_time().isEmpty()) {
			myHolder.carAddressT.setVisibility(View.GONE);
		}else{
			myHolder.carAddressT.setVisibility(View.VISIBLE);
			String loggisticsTime = myHolder.carInfo.getLogistics_time();
			// Splits on the full-width colon; e.g. "X：Y" shows a gray "X", an ASCII ": ", then a
			// black "Y". The tail is taken with substring after the first colon, so later
			// full-width colons stay in it. With no colon, only the gray part and ": " appear.
			String[] split = loggisticsTime.split("：");
			String data = "<font color='#9a9a9a'>"+split[0]+"</font>: ";
			if (split.length>1) {
				data+= "<font color='#000000'>"+loggisticsTime.substring(split[0].length()+1)+"</font>";
			}
			myHolder.carAddressT.setText(Html.fromHtml(data));
			
		}
		
		if (myHolder.carInfo.getEstimated_arrival_time().equals("") || myHolder.carInfo.getEstimated_arrival_time().isEmpty()) {
			myHolder.carTimeT.setVisibility(View.INVISIBLE);
			myHolder.carTime.setText("");
		}else {
			myHolder.carTimeT.setVisibility(View.VISIBLE);
			myHolder.carTime.setText(myHolder.carInfo.getEstimated_arrival_time());
		}
		
		// Only the "现车" purchase method gets the domestic backgrounds and green region text; other
		// values leave the backgrounds and text color unchanged here.
		if (!myHolder.carInfo.getPurchase_method_cn().isEmpty()&&myHolder.carInfo.getPurchase_method_cn().equals("现车")) {
			myHolder.purchaseWay.setBackgroundResource(R.drawable.car_domestic);
			myHolder.sourceRegion.setBackgroundResource(R.drawable.car_domestic_region);
			myHolder.sourceRegion.setTextColor(context.getResources().getColor(R.color.doesmic_green));
		}
		myHolder.purchaseWay.setText(myHolder.carInfo.getPurchase_method_cn());
		myHolder.sourceRegion.setText(myHolder.carInfo.getSource_region());
		// The button shows only when an HLS URL is present, and a fresh listener is set on each
		// bind.
		if (!myHolder.carInfo.getHls_output_url().isEmpty()&&!myHolder.carInfo.getHls_output_url().equals("")) {
			myHolder.vadioBtn.setVisibility(View.VISIBLE);
			myHolder.vadioBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When the fast-experience preference reads "false", plays the video with its
					// start time, parking slot and image. Otherwise opens Constant.FAST_TRY in
					// HeadWebActivity with not_shared set.
					if (SharePreferencesUtils.getFastExperience(context).equals(
							"false")) {
						context.startActivity(new Intent(context,
								VideoViewSubtitle.class)
								.putExtra("videoUrl",
										myHolder.carInfo.getHls_output_url())
								.putExtra("star_time",myHolder.carInfo.getStar_time())
								.putExtra("video_url",myHolder.carInfo.getVideo_url())
								.putExtra("parking_slot",myHolder.carInfo.getParking_slot())
								.putExtra("parking_image",myHolder.carInfo.getParking_slot_image_url()));	
					} else {
						context.startActivity(new Intent(context,
								HeadWebActivity.class)
								.putExtra("Url", Constant.FAST_TRY)
								.putExtra("not_shared", "true"));
					}


				}
			});
		}else{
			myHolder.vadioBtn.setVisibility(View.GONE);
		}
		
		//设置车辆名称
		String carNameString = myHolder.carInfo.getName();
		myHolder.carName.setText(carNameString);
		// Measured length: the character count plus DensityUtils.getLength of the name; 38 and 48
		// are the thresholds below.
		int nameLength = carNameString.length() + DensityUtils.getLength(carNameString);  

		// Above 38, the second name line is shown and the purchase block goes right of carName2
		// and below carName, 5dp down.
		if (nameLength > 38) {
			//显示第二部分车辆名称
			myHolder.carName2.setVisibility(View.VISIBLE);
			//折行显示型号和车辆名称
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.addRule(RelativeLayout.RIGHT_OF, myHolder.carName2.getId());
			params1.addRule(RelativeLayout.BELOW, myHolder.carName.getId());
			params1.setMargins(0, DensityUtils.dip2px(context, 5), 0, 0);
			myHolder.purchase_method_region_layout.setLayoutParams(params1);


			// Above 48 the name is split. At or under 48, the full name stays on line one, line
			// two is emptied, and params1 is kept.
			if (nameLength > 48) {
				//车辆名称显示两行， 计算折行点并显示
				if (carNameString.length() > 23) {
					String CarName1 = carNameString.subSequence(0, 23).toString();
					String CarName2 = carNameString.subSequence(23, carNameString.length()).toString();
					int mod = 23;
					while (CarName1.length()+DensityUtils.getLength(CarName1) < 46&&mod<carNameString.length()) {
						CarName1 = carNameString.subSequence(0, mod).toString();
						CarName2 = carNameString.subSequence(mod, carNameString.length()).toString();
						mod++;
					}
					myHolder.carName2.setText(CarName2);
					myHolder.carName.setText(CarName1);

					//整体距离顶部为5dp
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params2.addRule(RelativeLayout.RIGHT_OF, myHolder.carName2.getId());
					params2.addRule(RelativeLayout.BELOW, myHolder.carName.getId());

					// An empty second part gets only the 5dp top margin, with no 10dp left offset.
					if (CarName2.equals("")) {
						params2.setMargins(0, DensityUtils.dip2px(context, 5), 0, 0);
					}else{
						//根据是否换行，来对型号和车辆名称分别进行位置设置   10dp来控制是否换行
						params2.setMargins(DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 5), 0, 0);
					}
					myHolder.purchase_method_region_layout.setLayoutParams(params2);
				} else {
					// Reached when the measure exceeds 48 but the name is not longer than 23
					// characters; line one is cut at index 23 with no measuring loop.
					String CarName1 = carNameString.subSequence(0, 23).toString();
					myHolder.carName.setText(CarName1);

					String CarName2 = carNameString.subSequence(23, carNameString.length()).toString();
					myHolder.carName2.setText(CarName2);

					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params2.addRule(RelativeLayout.RIGHT_OF, myHolder.carName2.getId());
					params2.addRule(RelativeLayout.BELOW, myHolder.carName.getId());

					//根据是否换行，来对型号和车辆名称分别进行位置设置   10dp来控制是否换行
					params2.setMargins(DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 5), 0, 0);
					myHolder.purchase_method_region_layout.setLayoutParams(params2);
				}
			} else {
				//车辆名称显示一行， 直接把第二部分车辆名称设置为空
				myHolder.carName.setText(carNameString);
				myHolder.carName2.setText("");
			}
		} else {
			//车辆名称显示一行， 把第二部分车辆名称设置为隐藏
			myHolder.carName.setText(carNameString);
			// In the one-line case, the block sits right of carName with a 17dp top margin instead
			// of below a second line.
			myHolder.carName2.setVisibility(View.GONE);

			//根据是否换行，来设置型号和车辆名称的位置，  17dp来控制换行
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.RIGHT_OF, myHolder.carName.getId());
			params2.setMargins(0, DensityUtils.dip2px(context, 17), 0, 0);
			myHolder.purchase_method_region_layout.setLayoutParams(params2);
		}
		
		return convertView;
	}

	/**
	 * Holds the row's views and the CarName last bound to it; it is set as the row's tag.
	 */
	class MyHolder {
		TextView carNum;
		TextView carAddressT,carName,carName2,carColorT,carTimeT,carColor,purchaseWay,sourceRegion;
		RelativeLayout purchase_method_region_layout;
		TextView carTime;
		ImageView carImg;
		CarName carInfo;
		TextView vadioBtn;

	}

}
