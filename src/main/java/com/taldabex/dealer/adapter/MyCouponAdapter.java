/*
 * Lists coupons from CouponInfo records in mywallet_item rows. getView reuses a cached MyHolder
 * and writes the end date. It formats the amount either as a whole number or in units of ten
 * thousand with the unit label shown. It then recolours the card and toggles the stale stamp from
 * the ACTIVE or OVERDUE status.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.CouponInfo;

import java.text.DecimalFormat;
import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
	Context context;
	List<CouponInfo> list;
	public MyCouponAdapter(List<CouponInfo> list,Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyHolder h;
		if (convertView == null) {
			h=new MyHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.mywallet_item, null);
			h.symbol=(TextView)convertView.findViewById(R.id.rnb_symbol);
			h.num=(TextView)convertView.findViewById(R.id.mywallet_num);
			h.unit=(TextView)convertView.findViewById(R.id.mywallet_unit);
			h.time=(TextView)convertView.findViewById(R.id.mywallet_coupon_time);
			h.stale=(ImageView)convertView.findViewById(R.id.mywallet_stale_cheque);
			h.rel=(RelativeLayout)convertView.findViewById(R.id.mywallet_rel);
			h.xianjinquan=(TextView)convertView.findViewById(R.id.xianjinquan);
			h.contents=(TextView)convertView.findViewById(R.id.mywallet_content);
			convertView.setTag(h);
		}else{
			h=(MyHolder) convertView.getTag();
		}
		
		if (list != null) {
			CouponInfo couponInfo = list.get(position);
			h.time.setText("有效期至" + couponInfo.getEnd_time());
			// parseDouble throws NumberFormatException on a non-numeric amount and
			// NullPointerException on null, so the amount must be a plain number string.
			double d = Double.parseDouble(couponInfo.getAmount());
			// Amounts of 10000 or more are divided by 10000, rounded to two decimals and padded by
			// the "0.00" pattern, with the unit label shown: "25000" becomes 2.5 and prints
			// "2.50". Smaller amounts are cut by the int cast, so "800.9" prints "800" and the
			// unit label is hidden.
			if (d / 10000 >= 1) {
				 d = d / 10000;
				 double temp=Math.round(d * 100) / 100.0;
				 DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
				 h.num.setText(decimalFormat.format(temp));
				h.unit.setVisibility(View.VISIBLE);
			} else {
				
				h.num.setText((int)d+ "");
				h.unit.setVisibility(View.GONE);
			}
			// ACTIVE gives the red card with red amount text and white contents, and hides the
			// stale stamp. OVERDUE gives the grey card with grey text and shows the stamp. Any
			// other status, or a null-safe mismatch, sets no colours.
			if (couponInfo.getStatus().equals("ACTIVE")) {// 优惠券可用

				h.rel.setBackgroundResource(R.drawable.coupon_red);
				h.symbol.setTextColor(context.getResources().getColor(R.color.red_yidao));
				h.num.setTextColor(context.getResources().getColor(R.color.red_yidao));
				h.unit.setTextColor(context.getResources().getColor(R.color.red_yidao));
				h.contents.setTextColor(context.getResources().getColor(R.color.white));
				h.time.setTextColor(context.getResources().getColor(R.color.color_text));
				h.xianjinquan.setTextColor(context.getResources().getColor(R.color.color_text));
				h.stale.setVisibility(View.GONE);
			} else if (couponInfo.getStatus().equals("OVERDUE")) {//优惠券过期
				h.rel.setBackgroundResource(R.drawable.coupon_grey);
				h.symbol.setTextColor(context.getResources().getColor(R.color.regist_btn_gray));
				h.num.setTextColor(context.getResources().getColor(R.color.regist_btn_gray));
				h.unit.setTextColor(context.getResources().getColor(R.color.regist_btn_gray));
				h.contents.setTextColor(context.getResources().getColor(R.color.regist_btn_gray));
				h.time.setTextColor(context.getResources().getColor(R.color.line_color));
				h.xianjinquan.setTextColor(context.getResources().getColor(R.color.line_color));
				h.stale.setVisibility(View.VISIBLE);

			}

		} 
		return convertView;
	}
	
	class MyHolder{
		TextView symbol,num,unit,time,xianjinquan,contents;
		ImageView stale;
		RelativeLayout rel;
	}

}
