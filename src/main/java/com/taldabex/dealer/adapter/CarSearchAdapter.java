/*
 * Binds the name of each brand in a replaceable list into a row, reusing recycled rows through the
 * Holder kept in the view tag. getCount treats a null list as empty. This keeps getItem and
 * getView, which index the list directly, from being asked for any row.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.CarSearchList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/*
    寻车品牌列表的适配器
 */
public class CarSearchAdapter extends BaseAdapter {

    private List<CarSearchList> list;
    Context context;
    /**
     * Kept for brand logos; a brand row carries only its name and series, so nothing is loaded.
     */
    private ImageLoader mImageLoader;

    public CarSearchAdapter(List<CarSearchList> list, Context context, ImageLoader mImageLoader) {
        this.list = list;
        this.context = context;
        this.mImageLoader = mImageLoader;
    }

    /**
     * Replaces the list without notifying. The caller must call notifyDataSetChanged.
     */
    public void setList(List<CarSearchList> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        // A recycled row already carries its Holder, so only its text is reset.
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_search, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.item_car_search_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Each bind overwrites the name, so a recycled row never shows the previous brand.
        holder.name.setText(list.get(position).getName());
        return convertView;
    }

    class Holder {
        TextView name;
    }
}
