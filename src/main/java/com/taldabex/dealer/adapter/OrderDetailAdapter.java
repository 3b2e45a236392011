/*
 * Lists the cars of one order, one row per car, recycling row views through a holder kept in each
 * view's tag. Each row shows the car name, the number of added options, the exterior and interior
 * colours, the price, and the purchase method with its source. Cars bought as OVERSEA use one pair
 * of text views and all others use a second pair, so only one pair is visible per row. The
 * logistics link shows only for OVERSEA cars when the order's state is not CANCELLED.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.OrderCar;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
    List<OrderCar> list;
    Context context;
    /**
     * One state for the whole order, set at construction and applied to every row.
     */
    String order_state;

    public OrderDetailAdapter(List<OrderCar> list,String order_state,Context context) {
        this.context=context;
        this.list = list;
        this.order_state=order_state;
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
        CarHolder carHolder;
        // Only a newly inflated row has its views looked up; a reused row takes them from the
        // holder in its tag.
        if(convertView==null){
            carHolder =new CarHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.order_list_item,null);
            carHolder.orderCarName=(TextView)convertView.findViewById(R.id.order_car_name);
            carHolder.orderCarPeizhi=(TextView)convertView.findViewById(R.id.order_car_peizhi);
            carHolder.waiColor=(TextView)convertView.findViewById(R.id.wai_color);
            carHolder.neiColor=(TextView)convertView.findViewById(R.id.nei_color);
            carHolder.orderPrice=(TextView)convertView.findViewById(R.id.order_price);
            carHolder.tvWuliu=(TextView)convertView.findViewById(R.id.tv_wuliu);
            carHolder.overSea=(TextView)convertView.findViewById(R.id.v4_car_detail_from);
            carHolder.type1=(TextView)convertView.findViewById(R.id.v4_car_detail_meigui);
            carHolder.domestic=(TextView)convertView.findViewById(R.id.v4_car_detail_from2);
            carHolder.type2=(TextView)convertView.findViewById(R.id.v4_car_detail_meigui2);

            convertView.setTag(carHolder);
        }else{
            carHolder=(CarHolder)convertView.getTag();
        }
        OrderCar car = list.get(position);
        // Every branch sets all four method and source views and the logistics link, so a recycled
        // row keeps nothing from the car it showed before. A null purchase method would throw
        // here.
        if(car.getPurchase_method_en().equals("OVERSEA")){

            carHolder.overSea.setVisibility(View.VISIBLE);
            carHolder.type1.setVisibility(View.VISIBLE);
            carHolder.domestic.setVisibility(View.GONE);
            carHolder.type2.setVisibility(View.GONE);
            carHolder.overSea.setText(car.getPurchase_method_cn());
            carHolder.type1.setText(car.getSource());
            // The order state must be non-null, because it is compared with equals directly.
            if(order_state.equals("CANCELLED")){
                carHolder.tvWuliu.setVisibility(View.GONE);
            }else{
                carHolder.tvWuliu.setVisibility(View.VISIBLE);
            }
        }else{
            carHolder.overSea.setVisibility(View.GONE);
            carHolder.type1.setVisibility(View.GONE);
            carHolder.domestic.setVisibility(View.VISIBLE);
            carHolder.type2.setVisibility(View.VISIBLE);
            carHolder.domestic.setText(car.getPurchase_method_cn());
            carHolder.type2.setText(car.getSource());
            // Cars that are not OVERSEA never show the logistics link, whatever the order state
            // is.
            carHolder.tvWuliu.setVisibility(View.GONE);
        }
        carHolder.orderCarName.setText(car.getName_cn());
        // The option count is placed between the two fixed strings, so a count of 3 reads
        // "加装配置3项".
        carHolder.orderCarPeizhi.setText("加装配置"+car.getOption_count()+"项");
        carHolder.waiColor.setText("外:"+car.getE_name());
        carHolder.neiColor.setText("内:"+car.getI_name());
        carHolder.orderPrice.setText(car.getPrice());
        return convertView;
    }
    class CarHolder {
        TextView orderCarName;
        TextView orderCarPeizhi;
        TextView waiColor;
        TextView neiColor;
        TextView orderPrice;

        TextView tvWuliu;//查看物流
        TextView overSea,domestic,type1,type2;
    }
}
