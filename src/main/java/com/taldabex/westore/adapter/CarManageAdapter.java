/*
 * Renders one row per CarManageInfo in the car-management list, inflating a fresh row on every
 * call. Each row shows a hot badge, the source region and purchase method in either the overseas
 * or the domestic pair of labels, the price and a thumbnail, and a long car name is split over the
 * name view and an extra TextView. Five row controls act on that car: preview opens CarDetailWeb,
 * link copies the share URL, share posts a message to the owner's handler, QR code shows a dialog,
 * and update opens AddMyCarActivity. Preview and update first set the static
 * CarManageActivity.isPreview, true or false.
 */
package com.taldabex.westore.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldabex.app.ui.list.ViewHolder;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.dealer.CarDetailWeb;
import com.taldabex.dealer.R;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.util.DensityUtils;
import com.taldabex.dealer.util.DialogUtils;
import com.taldabex.westore.AddMyCarActivity;
import com.taldabex.westore.CarManageActivity;
import com.taldabex.westore.bean.CarManageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 车辆管理适配器
 * 
 */

@SuppressWarnings("deprecation")
public class CarManageAdapter extends BaseAdapter {
	List<CarManageInfo> list;
	Activity context;
	Handler handler;

	/**
	 * The message code sent through the handler by the share control; the message's obj is the
	 * row's CarManageInfo.
	 */
	public static final int ACTIVITY_OK = 1;  
	public CarManageAdapter(List<CarManageInfo> list, Activity context, Handler handler) {
		super();
		this.list = list;
		this.context = context;
		this.handler = handler;
		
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
		// Because convertView is ignored and a new row is inflated every time, the TextView added
		// below for long names never accumulates on a reused row.
		View view = LayoutInflater.from(context).inflate(
				R.layout.car_manage_item, parent, false);
		final CarManageInfo carManage = list.get(position);
		
		ImageView img = (ImageView) ViewHolder.get(view, R.id.car_manage_img);
		TextView name = (TextView) ViewHolder.get(view, R.id.car_manage_text_name);
		TextView price = (TextView) ViewHolder.get(view, R.id.car_mamage_text_price);
		TextView typeOver = (TextView) ViewHolder.get(view, R.id.car_manage_text_type);
		TextView over = (TextView) ViewHolder.get(view, R.id.car_manage_over);
		TextView typeIn = (TextView) ViewHolder.get(view, R.id.car_manage_text_type_in);
		TextView in = (TextView) ViewHolder.get(view, R.id.car_manage_in);
		ImageView hotImg = (ImageView) ViewHolder.get(view, R.id.hot_car_icon);
		final RelativeLayout qiche_guige_layout = (RelativeLayout) ViewHolder.get(view, R.id.qiche_guige_layout);
		final RelativeLayout xianche_guige_layout = (RelativeLayout) ViewHolder.get(view, R.id.xianche_guige_layout);
		final RelativeLayout car_name_layout = (RelativeLayout) ViewHolder.get(view, R.id.car_name_layout);
		
		// Only the value 1 shows the badge; any other value hides it.
		if(carManage.getIs_hot_cars() == 1){
			hotImg.setVisibility(View.VISIBLE);
		}else{
			hotImg.setVisibility(View.GONE);
		}
		// "OVERSEA" selects the overseas label pair; any other value uses the domestic pair, and
		// each branch repositions a different spec layout.
		if(carManage.getPurchase_method_en().equals("OVERSEA")){
			typeIn.setVisibility(View.GONE);
			in.setVisibility(View.GONE);
			typeOver.setVisibility(View.VISIBLE);
			over.setVisibility(View.VISIBLE);
			typeOver.setText(carManage.getSource_region());
			over.setText(carManage.getPurchase_method_cn());
			name.setText(carManage.getCar_name());
			// Names of 14 or more characters are split, so the initial tail from index 12 has at
			// least two characters.
			if (name.getText().length() > 13) {
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				TextView tv1 = new TextView(context);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
					tv1.setId(View.generateViewId());
				}
				// The second line is placed under the name view.
				params1.addRule(RelativeLayout.BELOW, name.getId());
				// Starting from a 12/rest split, each pass checks the current first part; while
				// its length plus DensityUtils.getLength of it stays under 24 and i is below the
				// name length, the cut moves to i. For a 20-character name the first part grows to
				// 13, 14 and so on, and i stops at 19, which leaves the tail at least one
				// character.
				String CarName1 = carManage.getCar_name().substring(0, 12);
				String CarName2 = carManage.getCar_name().substring(12);

				String carNameString = carManage.getCar_name();
				for (int i = 13; CarName1.length()
						+ DensityUtils.getLength(CarName1) < 24
						&& i < carNameString.length(); i++) {

					CarName1 = carNameString.subSequence(0, i).toString();
					CarName2 = carNameString.subSequence(i,
							carNameString.length()).toString();
				}
				name.setText(CarName1);
				tv1.setText(CarName2);
				tv1.setLayoutParams(params1);
				tv1.setTextColor(context.getResources().getColor(com.taldabex.app.R.color.color_text));
				car_name_layout.addView(tv1);
				// Margins are in pixels; the spec layout sits 50 px right of the second name line,
				// aligned to its bottom.
				params2.setMargins(50, 0, 0, 0);
				params2.addRule(RelativeLayout.RIGHT_OF, tv1.getId());
				params2.addRule(RelativeLayout.ALIGN_BOTTOM, tv1.getId());
				qiche_guige_layout.setLayoutParams(params2);
			}
		}else{
			// This branch mirrors the overseas one, except for the labels shown and the layout
			// moved.
			typeIn.setVisibility(View.VISIBLE);
			in.setVisibility(View.VISIBLE);
			typeOver.setVisibility(View.GONE);
			over.setVisibility(View.GONE);
			typeIn.setText(carManage.getSource_region());
			in.setText(carManage.getPurchase_method_cn());
			name.setText(carManage.getCar_name());
			if (name.getText().length() > 13) {
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				TextView tv1 = new TextView(context);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
					tv1.setId(View.generateViewId());
				}
				params1.addRule(RelativeLayout.BELOW, name.getId());
				String CarName1 = carManage.getCar_name().substring(0, 12);
				String CarName2 = carManage.getCar_name().substring(12);

				String carNameString = carManage.getCar_name();
				for (int i = 13; CarName1.length()
						+ DensityUtils.getLength(CarName1) < 24
						&& i < carNameString.length(); i++) {

					CarName1 = carNameString.subSequence(0, i).toString();
					CarName2 = carNameString.subSequence(i,
							carNameString.length()).toString();
				}
				name.setText(CarName1);
				tv1.setText(CarName2);
				tv1.setLayoutParams(params1);
				tv1.setTextColor(context.getResources().getColor(com.taldabex.app.R.color.color_text));
				car_name_layout.addView(tv1);
				params2.setMargins(50, 0, 0, 0);
				params2.addRule(RelativeLayout.RIGHT_OF, tv1.getId());
				params2.addRule(RelativeLayout.ALIGN_BOTTOM, tv1.getId());
				xianche_guige_layout.setLayoutParams(params2);
			}
		}
		
		price.setText(carManage.getPrice_rmb());

		ImageLoader.getInstance().displayImage(
				carManage.getImage_url_app_small(), img);

		RelativeLayout preview = (RelativeLayout) ViewHolder.get(view, R.id.car_manage_preview);
		TextView link = (TextView) ViewHolder.get(view, R.id.car_manage_link);
		TextView share = (TextView) ViewHolder.get(view, R.id.car_manage_share);
		TextView rqCode = (TextView) ViewHolder.get(view, R.id.car_manage_qrcode);
		RelativeLayout upDate = (RelativeLayout) ViewHolder.get(view, R.id.car_manage_update);
		// Opens the web detail page with two URLs: SHAREDURL is the base car URL plus the id, and
		// URL adds the gfrom, isCarView and isShare=0 parameters.
		preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//进入汽车预览界面
				CarManageActivity.isPreview = true;
				context.startActivity(new Intent(
						context, CarDetailWeb.class)
						.putExtra("car_id", carManage.getCar_id())
						.putExtra("SHAREDURL",
								Constant.MY_CAR_SHARED_URL
										+ carManage.getCar_id())
						.putExtra(
								"URL",
								Constant.MY_CAR_SHARED_URL
										+ carManage.getCar_id()
										+ "&gfrom=android"+ "&isCarView=viewCar&isShare=0")
						.putExtra("car_name", carManage.getCar_name()));
			}
		});
		
		link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the same base URL plus car id that preview passes as SHAREDURL.
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(Constant.MY_CAR_SHARED_URL
						+ carManage.getCar_id());

				ToastUtil.showCenter(context, "已复制", Toast.LENGTH_SHORT);
			}
		});
		
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing is left to the handler's owner; obtainMessage carries ACTIVITY_OK as
				// what and the car as obj.
				handler.sendMessage(handler
						.obtainMessage(ACTIVITY_OK, carManage));

			
			}
		});
		
		rqCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The QR code encodes CAR_INFO_SHARED_URL plus the id, a different base from the
				// one the link control copies.
				DialogUtils.alertQRCodeDialogsForCarDetail(context,
						String.format("%s%s", Constant.CAR_INFO_SHARED_URL, carManage.getCar_id()),
						carManage.getCar_name());
			}
		});
		
		upDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the edit screen for this car with tag "0".
				CarManageActivity.isPreview = false;
				context.startActivity(new Intent(context,
						AddMyCarActivity.class).putExtra("car_id",
						carManage.getCar_id()).putExtra("tag", "0"));

			}
		});
		
		
		return view;
	}
}
