/*
 * Base class of the single-name pick lists. It holds the items and inflates item_add_select rows,
 * and each subclass only maps an item to the text shown. Rows are recycled, and the name is set on
 * every bind, so a reused row never keeps the old text.
 */
package com.taldabex.westore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldabex.app.ui.list.ViewHolder;
import com.taldabex.dealer.R;

import java.util.List;

/**
 * 添加车辆的选择列表：每行一个名称，子类给出名称。
 */
public abstract class AddSelectNameAdapter<T> extends BaseAdapter {

    Context context;
    List<T> list;

    public AddSelectNameAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /** 行上显示的名称 */
    abstract String getName(T item);

    @Override
    public int getCount() {
        // A null list shows an empty list rather than throwing.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_select, parent, false);
        }
        TextView name = ViewHolder.get(convertView, R.id.item_add_select_name);
        // Called on every bind, so getName must cope with each item it is given.
        name.setText(getName(list.get(position)));
        return convertView;
    }
}
