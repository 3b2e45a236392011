/*
 * Shows a list of search items, each with a name and an image loaded by the given ImageLoader.
 * Rows are recycled through a Holder kept in the view tag, and setList swaps in a new backing
 * list.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.CarSearchItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/*
    选择品牌的适配器
 */
public class CarSearchPopWindowAdapter extends BaseAdapter {
    private List<CarSearchItem> carSearchItems;
    Context context;
    private ImageLoader mImageLoader;

    public CarSearchPopWindowAdapter(Context context, List<CarSearchItem> carSearchItems,ImageLoader mImageLoader) {
        this.carSearchItems = carSearchItems;
        this.context = context;
        this.mImageLoader = mImageLoader;
    }
    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
     * redraw with the new items.
     */
    public  void setList(List<CarSearchItem> list){
        carSearchItems=list;
    }

    @Override
    public int getCount() {
        // Unlike getItem, this reads size directly, so the backing list must not be null.
        return carSearchItems.size();
    }

    @Override
    public Object getItem(int position) {
        return carSearchItems == null ? null : carSearchItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // Passing parent with attach set to false gives the row the parent's layout params
            // without adding it, since the list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_search_brand_item, parent, false);
            holder.carImg = (ImageView) convertView.findViewById(R.id.brand_item_img);
            holder.carName = (TextView) convertView.findViewById(R.id.cs_item_brand_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.carName.setText(carSearchItems.get(position).getName());

        if(holder.carImg != null) {

            try {
                mImageLoader.displayImage(carSearchItems.get(position).getImg_url(), holder.carImg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A new listener is set on each bind, so a recycled image view always refers to its
        // current position, which is why position is final.
        holder.carImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                carSearchItems.get(position).getSeries_id();
            }
        });
        return convertView;
    }

    class Holder {
        ImageView carImg;
        TextView carName;
    }
}
