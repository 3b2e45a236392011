/*
 * Shows coupons as rows whose checkbox opens or closes a details section under the title. The open
 * state lives in refreshs, one Refresh flag per position, so it survives row recycling: getView
 * reads the flag into both the checkbox and the section's visibility, and the checkbox listener
 * writes the flag and rebuilds the list. With the one-argument constructor, setList must supply
 * the list before the adapter is shown.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.Coupon;
import com.taldabex.dealer.json.Refresh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartCouponAdapter extends BaseAdapter {
    private Context context; //为了获取布局注入上下文
    private List<Coupon> list;
    /**
     * Matched to list by position; it is never shortened, so it may hold more flags than list has
     * rows.
     */
    private List<Refresh> refreshs = new ArrayList<>();
    /**
     * Checkbox tag to position, added on check when the key is absent and removed on uncheck.
     */
    private Map<Integer,Integer> selected;

    public CartCouponAdapter(Context context) {
        this.context = context;
        this.selected = new HashMap<>();
    }

    public CartCouponAdapter(Context context, List<Coupon> couponsList) {
        this.context = context;
        this.list = couponsList;
        // Each coupon starts closed, with one false flag per position.
        for (int i = 0; i < list.size(); i++) {
            Refresh refresh = new Refresh();
            refresh.setCheakbox(false);
            refreshs.add(i,refresh);
        }
        this.selected = new HashMap<>();
    }

    /**
     * refreshs grows to the new list's length; flags already built keep their state.
     */
    public void setList(List<Coupon> list) {
        this.list = list;
        while (refreshs.size() < list.size()) refreshs.add(new Refresh());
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
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_cart_coupon, null);
            mHolder.tv_cart_coupon1 = (TextView) convertView.findViewById(R.id.tv_cart_coupon1);//优惠券
            mHolder.tv_cart_coupon2 = (TextView) convertView.findViewById(R.id.tv_cart_coupon2);//标题
            mHolder.tv_cart_coupon3 = (TextView) convertView.findViewById(R.id.tv_cart_coupon3);//描述
            mHolder.llt_line_down = (LinearLayout) convertView.findViewById(R.id.llt_line_down);
            mHolder.llt_cart_coupon=(LinearLayout) convertView.findViewById(R.id.llt_cart_coupon);
            mHolder.cbx_cart_coupon=(CheckBox) convertView.findViewById(R.id.cbx_cart_coupon);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        Coupon couponsMsg = list.get(position);

        if (position == 0) {
            mHolder.llt_line_down.setVisibility(View.GONE);
        }
        mHolder.tv_cart_coupon1.setText(couponsMsg.getIcon_name());
        mHolder.tv_cart_coupon2.setText(couponsMsg.getTitle());
        mHolder.tv_cart_coupon3.setText(couponsMsg.getDesc());
        // The flag alone decides whether the details section shows; the checkbox only changes the
        // flag.
        if (refreshs.get(position).isCheakbox()) {
            mHolder.llt_cart_coupon.setVisibility(View.VISIBLE);
        }else {
            mHolder.llt_cart_coupon.setVisibility(View.GONE);
        }
        // The box shows this row's flag too; the old listener goes first so it does not fire.
        mHolder.cbx_cart_coupon.setOnCheckedChangeListener(null);
        mHolder.cbx_cart_coupon.setChecked(refreshs.get(position).isCheakbox());
        addListener(mHolder,position);
        return convertView;
    }

    class ViewHolder {
        TextView tv_cart_coupon1;
        TextView tv_cart_coupon2;
        TextView tv_cart_coupon3;
        LinearLayout llt_line_down;
        LinearLayout llt_cart_coupon;
        CheckBox cbx_cart_coupon;
    }

    /**
     * postion is fixed at bind time, but since getView rebinds every row after
     * notifyDataSetChanged, each listener is replaced with one for the row's current position.
     */
    private void addListener(ViewHolder mHolder, final int postion) {
        mHolder.cbx_cart_coupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    Log.d("isChecked","----true--"+postion);
                    refreshs.get(postion).setCheakbox(true);
                    if (!selected.containsKey(buttonView.getTag())) {
                        selected.put((Integer) buttonView.getTag(), postion);
                    }
                    // Rebuilding redraws this row at once, so its details section opens or closes
                    // as soon as the box changes.
                    notifyDataSetChanged();
                }else {
                    Log.d("isnoChecked","----false--"+postion);
                    refreshs.get(postion).setCheakbox(false);
                    selected.remove((Integer) buttonView.getTag());
                    notifyDataSetChanged();
                }
            }
        });
    }
}
