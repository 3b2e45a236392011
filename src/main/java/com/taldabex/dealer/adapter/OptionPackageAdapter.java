/*
 * Binds PackageItem entries to rows inflated from item_option_package, always setting the name
 * from getPackage_item_name_cn and showing or hiding the description row per item. Each row keeps
 * a Holder as its tag, so a recycled row reuses its two TextViews.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.PackageItem;

import java.util.List;

/**
 * Items of one option package on the car detail page: the item name and, when there is one, its
 * description.
 */
public class OptionPackageAdapter extends BaseAdapter {

    List<PackageItem> list;
    Context context;

    public OptionPackageAdapter(List<PackageItem> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView still expect a non-null list whenever
        // the count is above zero.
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
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_option_package, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.item_option_package_name);
            holder.desc = (TextView) convertView.findViewById(R.id.item_option_package_desc);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PackageItem item = list.get(position);
        holder.name.setText(item.getPackage_item_name_cn());
        String desc = item.getPackage_item_desc();
        // Whitespace-only text counts as absent: a description of "  " trims to empty, so the row
        // is hidden instead of showing a blank line.
        if (desc == null || TextUtils.isEmpty(desc.trim())) {
            holder.desc.setVisibility(View.GONE);
        } else {
            // VISIBLE has to be set again because a recycled row may have been hidden for an
            // earlier item that had no description.
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(desc);
        }
        return convertView;
    }

    class Holder {
        TextView name;
        TextView desc;
    }
}
