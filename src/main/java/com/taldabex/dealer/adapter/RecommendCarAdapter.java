/*
 * Builds the rows of a recommended-car list. Each row shows a car name, which may be split across
 * two text views according to a measured length, along with the purchase method, source region, an
 * image loaded by Universal Image Loader, a dollar MSRP, colours and a buy button whose state
 * follows the snap-up flag. The row view is recycled, but a new holder is created and every child
 * view is looked up again on each bind, and no holder is stored in the tag. Tapping a row opens a
 * web page for that car's id.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.HeadWebActivity;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.json.RecommendCarItem;
import com.taldabex.dealer.util.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecommendCarAdapter extends BaseAdapter {
    List<RecommendCarItem> list;
    Context context;

    public RecommendCarAdapter(List<RecommendCarItem> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_recommend_car, null);
        }
        RecommendCarItem recommendCarItem = list.get(position);
        // The holder is rebuilt on every call, so each findViewById below runs for every bind.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.carName = (TextView) convertView.findViewById(R.id.recommend_car_name);
        viewHolder.carName2 = (TextView) convertView.findViewById(R.id.recommend_car_name_part2);
        viewHolder.car_recommend_item_layout = (RelativeLayout) convertView.findViewById(R.id.car_recommend_item_layout);
        viewHolder.purchase_method_region_layout = (RelativeLayout) convertView.findViewById(R.id.purchase_method_region_layout);
        viewHolder.purchaseWay = (TextView) convertView.findViewById(R.id.recommend_car_purchaseWay);
        viewHolder.purchaseWay.setText(recommendCarItem.getPurchase_method());

        viewHolder.sourceRegion = (TextView) convertView.findViewById(R.id.recommend_car_source_region);
        viewHolder.sourceRegion.setText(recommendCarItem.getSource_region());
        String carNameString = recommendCarItem.getName_cn();
        viewHolder.carName.setText(carNameString);
        // The measured length is the character count plus whatever DensityUtils.getLength returns
        // for the name. A name measuring 38 or less stays on one line.
        int nameLength = carNameString.length() + DensityUtils.getLength(carNameString);
        // Above 38 the second name view is shown, and the method/region block moves below the
        // first line, to the right of the second view, with a 5dp top margin.
        if (nameLength > 38) {
            viewHolder.carName2.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.RIGHT_OF, viewHolder.carName2.getId());
            lp.addRule(RelativeLayout.BELOW, viewHolder.carName.getId());
            lp.setMargins(0, DensityUtils.dip2px(context, 5), 0, 0);
            viewHolder.purchase_method_region_layout.setLayoutParams(lp);
            // Above 48 the name is split between the two views.
            if (nameLength > 48) {//显示在第二行
                if (carNameString.length() > 23) {
                    String CarName1 = carNameString.subSequence(0, 23).toString();
                    String CarName2 = carNameString.subSequence(23, carNameString.length()).toString();
                    // The first part grows one character at a time from 23 until its measured
                    // length reaches 46 or the name runs out. For example, a 60-character name for
                    // which getLength returns 0 ends with its first 46 characters on the first
                    // view and the last 14 on the second.
                    for (int i = 23; CarName1.length() + DensityUtils.getLength(CarName1) < 46; i++) {
                        if (i >= carNameString.length()) {
                            break;
                        }
                        CarName1 = carNameString.subSequence(0, i).toString();
                        CarName2 = carNameString.subSequence(i, carNameString.length()).toString();
                    }
                    viewHolder.carName2.setText(CarName2);
                    viewHolder.carName.setText(CarName1);
                    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp2.addRule(RelativeLayout.RIGHT_OF, viewHolder.carName2.getId());
                    lp2.addRule(RelativeLayout.BELOW, viewHolder.carName.getId());
                    if (CarName2.equals("")) {
                        lp2.setMargins(0, DensityUtils.dip2px(context, 5), 0, 0);
                    } else {
                        lp2.setMargins(DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 5), 0, 0);
                    }


                    viewHolder.purchase_method_region_layout.setLayoutParams(lp2);
                } else {
                    String CarName1 = carNameString.subSequence(0, 23).toString();
                    viewHolder.carName.setText(CarName1);
                    String CarName2 = carNameString.subSequence(23, carNameString.length()).toString();
                    viewHolder.carName2.setText(CarName2);
                    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp2.addRule(RelativeLayout.RIGHT_OF, viewHolder.carName2.getId());
                    lp2.addRule(RelativeLayout.BELOW, viewHolder.carName.getId());
                    lp2.setMargins(DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 5), 0, 0);
                    viewHolder.purchase_method_region_layout.setLayoutParams(lp2);
                }
            } else {
                // Between 39 and 48 the full name stays on the first view and the second view is
                // shown empty.
                viewHolder.carName.setText(carNameString);
                viewHolder.carName2.setText("");
            }
        } else {
            // Short names hide the second view and put the method/region block beside the name
            // with a 17dp top margin. Every branch sets this block's layout parameters, so a
            // recycled row does not keep the previous car's placement.
            viewHolder.carName.setText(carNameString);
            viewHolder.carName2.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.RIGHT_OF, viewHolder.carName.getId());
            lp.setMargins(0, DensityUtils.dip2px(context, 17), 0, 0);
            viewHolder.purchase_method_region_layout.setLayoutParams(lp);
        }
        viewHolder.carImg = (ImageView) convertView.findViewById(R.id.recommend_car_image);

        ImageLoader.getInstance().displayImage(recommendCarItem.getImage_url_app_large(), viewHolder.carImg);

        viewHolder.carMsrp = (TextView) convertView.findViewById(R.id.recommend_car_msrp);

        // An empty MSRP leaves the price blank; otherwise "$ " is prefixed, so 35000 shows "$
        // 35000".
        if (!recommendCarItem.getDomestic_msrp_dollar().equals("")) {
            viewHolder.carMsrp.setText("$ " + recommendCarItem.getDomestic_msrp_dollar());
        } else {
            viewHolder.carMsrp.setText("");
        }
        viewHolder.carExtolor = (TextView) convertView.findViewById(R.id.recommend_car_exterior_color);

        // Empty colours are left out. Exterior "Red" and interior "Black" give "外 (Red)   内 (
        // Black )".
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (recommendCarItem.getExternal_color().equals("")) {
            builder.append("");
        } else {
            builder.append("外 (" + recommendCarItem.getExternal_color() + ")   ");
        }

        if ("".equals(recommendCarItem.getInterior_color())) {
            builder.append("");
        } else {
            builder.append("内 ( " + recommendCarItem.getInterior_color() + " )");
        }

        viewHolder.carExtolor.setText(builder);
        System.out.println(builder.length());


        viewHolder.carBuy = (TextView) convertView.findViewById(R.id.carBuy);

        // Only the exact string "false" shows the sold-out text with the overtime background; any
        // other value shows the buy text with the login-button background.
        if (recommendCarItem.getIs_snap_up().equals("false")) {
            viewHolder.carBuy.setText("已抢光");
            viewHolder.carBuy.setBackgroundResource(R.drawable.bg_btn_recommend_car_overtime);
        } else {
            viewHolder.carBuy.setText("抢购");
            viewHolder.carBuy.setBackgroundResource(R.drawable.bg_btn_login);
        }


        // A new listener is attached on every bind and carries this row's car id.
        viewHolder.car_recommend_item_layout.setOnClickListener(new MyOnclickListener(position, viewHolder, recommendCarItem.getCar_id()));


        return convertView;
    }

    class ViewHolder {
        TextView carName;
        TextView carName2;
        RelativeLayout car_recommend_item_layout;
        RelativeLayout purchase_method_region_layout;
        TextView purchaseWay;
        TextView sourceRegion;
        ImageView carImg;
        TextView carMsrp;
        TextView carExtolor;
        TextView carBuy;
    }

    class MyOnclickListener implements View.OnClickListener {
        private String carId;
        private int postion;
        private ViewHolder holder;

        public MyOnclickListener(int postion, ViewHolder holder, String carId) {
            this.carId = carId;
            this.postion = postion;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {

            // The "%s%s" format simply joins the detail address and the car id.
            context.startActivity(new Intent(context, HeadWebActivity.class).putExtra("Url", String.format("%s%s", Constant.CAR_Recommend_Detail, carId)));
        }

    }
}
