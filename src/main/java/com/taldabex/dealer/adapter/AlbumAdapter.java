/*
 * Binds a grid of images; each cell has a toggle and a choose button that is visible only while
 * the toggle is checked. The checked state is recomputed on every bind from whether the cell's URL
 * is in the caller's selection list, so calling notifyDataSetChanged after the caller edits that
 * list redraws the marks. A tap first hands the toggle, position, new state and button to the
 * listener. The button's visibility then follows the toggle's final state.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.AddImageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of official model images to pick from. A cell's toggle is checked when its image URL is in
 * the selection list. The adapter only reads that list; the listener decides what a toggle means
 * and may uncheck the toggle again.
 */
public class AlbumAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        /**
         * isChecked is the toggle's state right after the tap; the listener may still change it.
         */
        void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt);
    }

    private Context context;
    private List<AddImageInfo> images;
    /** The caller's live selection list, not a copy. */
    private List<AddImageInfo> selected;
    private OnItemClickListener onItemClickListener;

    /**
     * images may be null (no images were passed in) and then counts as empty.
     */
    public AlbumAdapter(Context context, List<AddImageInfo> images, List<AddImageInfo> selected) {
        this.context = context;
        // After this, images is never null, so getCount and getView need no null check on it.
        this.images = images != null ? images : new ArrayList<AddImageInfo>();
        this.selected = selected;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled cells keep their Holder in the view tag. The click listener is set again on
        // each bind so it captures the current position.
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.item_album_image);
            holder.toggle = (ToggleButton) convertView.findViewById(R.id.item_album_toggle);
            holder.choose = (Button) convertView.findViewById(R.id.item_album_choose);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        String url = images.get(position).getImage_url_app();
        ImageLoader.getInstance().displayImage(url, holder.image);
        // Recomputed on every bind, so a recycled cell does not keep the previous image's mark.
        showChecked(holder, isSelected(url));

        // A click listener (not a checked-change listener), so a listener that unchecks the
        // toggle does not come back here.
        holder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.toggle, position, holder.toggle.isChecked(), holder.choose);
                }
                // Runs after the listener, so if the listener unchecks the toggle, the choose
                // button is hidden again.
                showChecked(holder, holder.toggle.isChecked());
            }
        });
        return convertView;
    }

    /**
     * A linear scan matching on image_url_app; a null URL or a null list counts as unselected, and
     * any entry with the same URL marks the cell.
     */
    private boolean isSelected(String url) {
        if (url == null || selected == null) {
            return false;
        }
        for (AddImageInfo info : selected) {
            if (url.equals(info.getImage_url_app())) {
                return true;
            }
        }
        return false;
    }

    private void showChecked(Holder holder, boolean checked) {
        holder.toggle.setChecked(checked);
        holder.choose.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    class Holder {
        ImageView image;
        ToggleButton toggle;
        Button choose;
    }
}
