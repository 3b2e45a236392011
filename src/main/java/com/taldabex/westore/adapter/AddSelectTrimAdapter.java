package com.taldabex.westore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldabex.app.ui.list.ViewHolder;
import com.taldabex.dealer.R;
import com.taldabex.dealer.json.AddTrim;

import java.util.List;

/**
 * 添加车辆：内饰颜色列表，每行一个颜色名。
 */
public class AddSelectTrimAdapter extends BaseAdapter {

    Context context;
    List<AddTrim> list;

    public AddSelectTrimAdapter(Context context, List<AddTrim> list) {
        this.context = context;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_select, parent, false);
        }
        TextView name = ViewHolder.get(convertView, R.id.item_add_select_name);
        name.setText(list.get(position).getI_name());
        return convertView;
    }
}
