/*
 * Binds a list of NotificationInfo to rows inflated from item_notification, with the created time
 * in one TextView and the content in the other. The list is kept by reference, so rows follow
 * later changes to it once notifyDataSetChanged is called. A Holder stored as each row's tag lets
 * a recycled row skip the two view lookups.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.NotificationInfo;

import java.util.List;

/**
 * Notice rows: the time the notice was created, then its text.
 */
public class NotificationAdapter extends BaseAdapter {

    Context context;
    List<NotificationInfo> list;

    public NotificationAdapter(Context context, List<NotificationInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list shows empty and getView is not reached for
        // it.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false);
            holder.time = (TextView) convertView.findViewById(R.id.item_notification_time);
            holder.content = (TextView) convertView.findViewById(R.id.item_notification_content);
            // The tag is how the else branch gets the same Holder back when this row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        NotificationInfo info = list.get(position);
        holder.time.setText(info.getCreated_time());
        holder.content.setText(info.getContent());
        return convertView;
    }

    class Holder {
        TextView time;
        TextView content;
    }
}
