/*
 * Fills recycled item_exterio_color rows with each colour's Chinese name and app image, loaded
 * through ImageLoader. The code given at construction marks one row as checked. code is fixed once
 * built, so showing a new choice takes a new adapter.
 */
package com.taldabex.westore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldabex.app.ui.list.ViewHolder;
import com.taldabex.dealer.R;
import com.taldabex.dealer.json.ExterioColorInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Colour rows of the colour popup: swatch image and name, with a check mark on the colour whose
 * color_id is code (the current choice).
 */
public class ExterioColorAdapter extends BaseAdapter {

    List<ExterioColorInfo> list;
    Context context;
    /**
     * Compared with each colour's color_id; null leaves every row unchecked.
     */
    String code;

    public ExterioColorAdapter(List<ExterioColorInfo> list, Context context, String code) {
        this.list = list;
        this.context = context;
        this.code = code;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exterio_color, parent, false);
        }
        ImageView image = ViewHolder.get(convertView, R.id.item_exterio_color_image);
        TextView name = ViewHolder.get(convertView, R.id.item_exterio_color_name);
        TextView check = ViewHolder.get(convertView, R.id.item_exterio_color_check);
        ExterioColorInfo info = list.get(position);
        name.setText(info.getName_cn());
        // Each bind asks ImageLoader for this row's URL, so a recycled row is redrawn with its own
        // swatch.
        ImageLoader.getInstance().displayImage(info.getImage_url_app(), image);
        // INVISIBLE rather than GONE keeps the space of the mark, so names line up whether checked
        // or not.
        check.setVisibility(code != null && code.equals(info.getColor_id()) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
