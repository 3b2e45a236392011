/*
 * Binds a list of logistics order records to list rows, one row per record. Each row view is
 * inflated once and then recycled, with its child views kept in a holder stored as the view's tag.
 * Rows in the DISTRIBUTION stage show only a letter-of-credit code. Rows in every other stage show
 * the VIN, colours, a time that depends on the stage, a video button for warehouse rows and four
 * feature icons. Every row then gets its model name, source region and purchase method, and a tap
 * on the whole row opens the order-detail screen for that row's order id.
 */
package com.taldabex.dealer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.HeadWebActivity;
import com.taldabex.dealer.activity.LogisticsDetailsActivity;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.json.OrderListOfLogisticsInfo;
import com.taldabex.dealer.media.VideoViewSubtitle;
import com.taldabex.dealer.util.SharePreferencesUtils;

import java.util.List;

public class NewOrderListAdapter extends BaseAdapter {
    /**
     * Kept as an Activity because it is used both to inflate rows and to start the video, web and
     * detail screens from click handlers.
     */
    Activity context;
    /**
     * The adapter holds this list reference and reads it on every call, so changes the caller
     * makes to it appear after the list view is told the data changed.
     */
    List<OrderListOfLogisticsInfo> data;

    public NewOrderListAdapter(Activity context, List<OrderListOfLogisticsInfo> data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an id does not follow a record if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MyViewHolder viewHolder;

        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // views are looked up once; otherwise the holder saved in the tag gives the same views
        // without another lookup.
        if (convertView == null) {
            // Passing the parent with attach set to false applies the parent's layout parameters
            // to the row without adding it; the list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_order_list, parent, false);
            viewHolder = new MyViewHolder();
            viewHolder.all_content = (LinearLayout) convertView.findViewById(R.id.all_content);
            viewHolder.vin_tv = (TextView) convertView.findViewById(R.id.vin_tv);
            viewHolder.vin_tv_label = (TextView) convertView.findViewById(R.id.vin_tv_label);

            viewHolder.info_layout = (RelativeLayout) convertView.findViewById(R.id.info_layout);
            viewHolder.model_name_tv = (TextView) convertView.findViewById(R.id.model_name_tv);
            viewHolder.car_manage_text_type = (TextView) convertView.findViewById(R.id.car_manage_text_type);
            viewHolder.car_manage_over = (TextView) convertView.findViewById(R.id.car_manage_over);

            viewHolder.exterior_color_tv = (TextView) convertView.findViewById(R.id.exterior_color_tv);
            viewHolder.interior_color_tv = (TextView) convertView.findViewById(R.id.interior_color_tv);

            viewHolder.ship_layout = (RelativeLayout) convertView.findViewById(R.id.ship_layout);
            viewHolder.icon_layout = (RelativeLayout) convertView.findViewById(R.id.icon_layout);
            viewHolder.color_layout = (LinearLayout) convertView.findViewById(R.id.color_layout);

            viewHolder.ship_tv = (TextView) convertView.findViewById(R.id.ship_tv);
            viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);

            viewHolder.windows_sticker = (ImageView) convertView.findViewById(R.id.windows_sticker);
            viewHolder.badge_icon = (ImageView) convertView.findViewById(R.id.badge_icon);
            viewHolder.engine_icon = (ImageView) convertView.findViewById(R.id.engine_icon);
            viewHolder.wheel_icon = (ImageView) convertView.findViewById(R.id.wheel_icon);

            viewHolder.video_btn = (ImageView) convertView.findViewById(R.id.video_btn);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        // Every getter used in this method must return non-null, because its result is compared
        // with equals or isEmpty directly and a null would throw.
        if (data.get(position).getData_logistics_stage().equals("DISTRIBUTION")) {


            // A distribution row reuses the VIN text view for the letter-of-credit code and hides
            // the info block and the VIN label.
            viewHolder.info_layout.setVisibility(View.GONE);
            viewHolder.vin_tv.setText("信用证号: " + data.get(position).getData_lc_code());
            viewHolder.vin_tv_label.setVisibility(View.GONE);

        } else {
            // Both are made visible again because a recycled view may have last shown a
            // distribution row, which hid them.
            viewHolder.info_layout.setVisibility(View.VISIBLE);
            viewHolder.vin_tv_label.setVisibility(View.VISIBLE);
            // The VIN field holds comma-separated numbers. Only the first is shown, with "..."
            // when there are more, so "A1,B2,C3" shows "A1...". An empty string splits to one
            // empty element, so vinNumbers[0] always exists and nothing is shown.
            String[] vinNumbers = data.get(position).getData_vin_number().split(",");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(vinNumbers[0]);
            if (vinNumbers.length > 1)
                builder.append("...");
            viewHolder.vin_tv.setText(builder);

            // The colour block is hidden only when both colours are empty. Otherwise each colour
            // line is shown or hidden on its own, so a row with only an exterior colour shows just
            // the exterior line.
            if (data.get(position).getData_interior_color_cn().isEmpty() && data.get(position).getData_external_color_cn().isEmpty()) {
                viewHolder.color_layout.setVisibility(View.GONE);
            } else {
                viewHolder.color_layout.setVisibility(View.VISIBLE);

                if (data.get(position).getData_external_color_cn().isEmpty()) {
                    viewHolder.exterior_color_tv.setVisibility(View.GONE);
                } else {
                    viewHolder.exterior_color_tv.setVisibility(View.VISIBLE);
                    viewHolder.exterior_color_tv.setText("外|" + data.get(position).getData_external_color_cn());
                }
                if (data.get(position).getData_interior_color_cn().isEmpty()) {
                    viewHolder.interior_color_tv.setVisibility(View.GONE);
                } else {
                    viewHolder.interior_color_tv.setVisibility(View.VISIBLE);
                    viewHolder.interior_color_tv.setText("内|" + data.get(position).getData_interior_color_cn());
                }
            }



            //ENTER_WAREHOUSE(入库)  TRANSPORT(运输中)  ARRIVAL_PORT(到港)  COMPLETE(已完成)    DISTRIBUTION(圈存)

            // Hidden for every stage first, so a recycled warehouse row does not keep its button.
            viewHolder.video_btn.setVisibility(View.GONE);
            // A stage that matches no case leaves ship_layout as the recycled view last had it.
            switch (data.get(position).getData_logistics_stage()){
                case "ENTER_WAREHOUSE"://入库
                    // Warehouse rows show the estimated shipping time, or hide the time block when
                    // that time is empty.
                    if (data.get(position).getData_estimated_shipping_time().isEmpty()) {
                        viewHolder.ship_layout.setVisibility(View.GONE);
                    } else {
                        viewHolder.ship_layout.setVisibility(View.VISIBLE);
                        viewHolder.ship_tv.setText("预计发船时间:");
                        viewHolder.time_tv.setText(data.get(position).getData_estimated_shipping_time());
                    }

                    final String video_url = data.get(position).getData_video_url();
                    final String hls_output_url = data.get(position).getData_hls_output_url();
                     final  String star_time = data.get(position).getData_star_time();
                    // The button appears only when an HLS address exists. The listener is replaced
                    // on every bind, so a recycled button always acts for the current row.
                    if (!hls_output_url.isEmpty()) {//视频录像
                        viewHolder.video_btn.setVisibility(View.VISIBLE);
                        viewHolder.video_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The stored fast-experience value is read at tap time. Only the
                                // exact string "false" opens the video player; any other value
                                // opens the web page instead.
                                if (SharePreferencesUtils.getFastExperience(context).equals("false")) {
                                    // The extras are read from the list again at tap time through
                                    // the captured position, not from the locals above, so they
                                    // reflect the list's contents when the button is pressed.
                                    context.startActivity(new Intent(context, VideoViewSubtitle.class).putExtra("videoUrl", data.get(position).getData_hls_output_url()).putExtra("star_time",data.get(position).getData_star_time()).putExtra("video_url",data.get(position).getData_video_url()).putExtra("parking_slot",data.get(position).getData_parking_slot()).putExtra("parking_image",data.get(position).getData_parking_slot_image_url()));
                                } else {
                                    // This branch opens the web screen at the FAST_TRY address and
                                    // passes "true" as not_shared.
                                    context.startActivity(new Intent(context, HeadWebActivity.class).putExtra("Url", Constant.FAST_TRY).putExtra("not_shared", "true"));
                                }
                            }
                        });
                    } else {//无视频
                        viewHolder.video_btn.setVisibility(View.GONE);
                    }

                    break;
                case "TRANSPORT"://运输中
                    // Transport rows show the estimated arrival time, or hide the time block when
                    // that time is empty.
                    if (data.get(position).getData_estimated_arrival_time().isEmpty()) {
                        viewHolder.ship_layout.setVisibility(View.GONE);
                    } else {
                        viewHolder.ship_tv.setText("预计到港时间:");
                        viewHolder.time_tv.setText(data.get(position).getData_estimated_arrival_time());
                        viewHolder.ship_layout.setVisibility(View.VISIBLE);
                    }
                    break;
                case "ARRIVAL_PORT"://到港

                    // Rows that have arrived or are complete never show the time block.
                    viewHolder.ship_layout.setVisibility(View.GONE);

                    break;
                case "COMPLETE"://已完成

                   viewHolder.ship_layout.setVisibility(View.GONE);

                    break;
                case "DISTRIBUTION"://圈存

                    break;
            }

            // Each feature icon is hidden only when its flag is exactly "0"; any other value,
            // including an empty string, shows it.
            if (data.get(position).getData_is_name_plate_icon().equals("0")) {
                viewHolder.badge_icon.setVisibility(View.GONE);
            } else {
                viewHolder.badge_icon.setVisibility(View.VISIBLE);

            }
            if (data.get(position).getData_is_windows_sticker_icon().equals("0")) {
                viewHolder.windows_sticker.setVisibility(View.GONE);
            } else {
                viewHolder.windows_sticker.setVisibility(View.VISIBLE);
            }
            if (data.get(position).getData_is_engine_icon().equals("0")) {
                viewHolder.engine_icon.setVisibility(View.GONE);
            } else {
                viewHolder.engine_icon.setVisibility(View.VISIBLE);
            }
            if (data.get(position).getData_is_tire_icon().equals("0")) {
                viewHolder.wheel_icon.setVisibility(View.GONE);
            } else {
                viewHolder.wheel_icon.setVisibility(View.VISIBLE);
            }

            // The icon strip is hidden only when all four flags are "0", so a row with just the
            // tyre flag set shows the strip with only the wheel icon.
            if (data.get(position).getData_is_name_plate_icon().equals("0") &&
                    data.get(position).getData_is_windows_sticker_icon().equals("0") &&
                    data.get(position).getData_is_engine_icon().equals("0") &&
                    data.get(position).getData_is_tire_icon().equals("0")) {
                viewHolder.icon_layout.setVisibility(View.GONE);
            } else {
                viewHolder.icon_layout.setVisibility(View.VISIBLE);
            }
        }

        //车型名称
        viewHolder.model_name_tv.setText(data.get(position).getData_model_name());

        // These texts, and the model name above, are set for every stage, including distribution
        // rows.
        viewHolder.car_manage_text_type.setText(data.get(position).getData_source_region());
        viewHolder.car_manage_over.setText(data.get(position).getData_purchase_method_cn());

        // Captured as a final local so the click listener below opens the order this row was bound
        // to.
        final String carOrderId = data.get(position).getData_order_id();
        final String isGuanliyuan = data.get(position).getData_is_erp_user();

        // A new listener is set on every bind, so a recycled row never keeps the previous order's
        // target.
        viewHolder.all_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The detail address is Order_DETAIL with the order id appended directly, so
                    // an id of 123 gives Order_DETAIL followed by "123".
                    context.startActivity(new Intent(context, LogisticsDetailsActivity.class)
                            .putExtra("url", Constant.Order_DETAIL + carOrderId)
                            .putExtra("not_shared", "not_shared"));

                }
            });

        return convertView;
    }


    /**
     * Caches the looked-up child views of one row; one instance lives in each row view's tag for
     * as long as that view is recycled.
     */
    class MyViewHolder {
        TextView vin_tv_label;
        TextView vin_tv;

        //车型名称
        TextView model_name_tv;
        TextView in;
        TextView over;

        TextView car_manage_text_type;
        TextView car_manage_over;



        TextView exterior_color_tv;
        TextView interior_color_tv;

        TextView ship_tv;
        TextView time_tv;

        LinearLayout all_content;


        TextView go_packing_tv;
        TextView packed_tv;
        TextView wait_packing_tv;


        //已装箱,待装箱,去装箱布局
        RelativeLayout packing_label_layout;

        //物流信息
        RelativeLayout info_layout;

        RelativeLayout ship_layout;
        RelativeLayout icon_layout;

        LinearLayout color_layout;


        TextView typeIn;
        TextView typeOver;

        ImageView windows_sticker;
        ImageView badge_icon;
        ImageView engine_icon;
        ImageView wheel_icon;

        ImageView video_btn;

    }

}
