/*
 * Feeds an expandable list of car pictures: each group is a CarPicture shown by its name, and each
 * child is one of its image URLs. Child images are sized from ImageWidthHeight's item width at a
 * fixed aspect ratio and loaded through the ImageLoader passed to the constructor.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.json.CarPicture;
import com.taldabex.dealer.view.ImageWidthHeight;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private List<CarPicture> carPictures;
	private Context context;
	private ExpandableListView listView;
	private ImageLoader mImageLoader;
	int mScreentWidth;
	

	public ExpandableAdapter(List<CarPicture> carPictures, Context context,
			ExpandableListView listView, ImageLoader mImageLoader) {
		super();
		this.carPictures = carPictures;
		this.context = context;
		this.listView = listView;
		this.mImageLoader = mImageLoader;
		this.inflater  = LayoutInflater.from(this.context);
	}



	@Override
	public int getGroupCount() {
		return carPictures.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child row per image URL, so a group with an empty URL list expands to nothing.
		return carPictures.get(groupPosition).getUrl().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return carPictures.get(groupPosition).getName();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return carPictures.get(groupPosition).getUrl().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Views are reused only when tagged 0, the group marker; any other view gets a newly
		// inflated header.
		if (convertView == null || ((Integer) (convertView.getTag())).intValue()!=0) {
			convertView = inflater.inflate(R.layout.picture_father, null);
			convertView.setTag(0);
		} 
		TextView text = (TextView) convertView.findViewById(R.id.tv_father);
		// Both expansion states show the same group name.
		if (isExpanded){
			//展开
			text.setText(""+carPictures.get(groupPosition).getName());
		} else {
			//折叠
			text.setText(""+carPictures.get(groupPosition).getName());
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		MyHolder holder;
		if(convertView == null){
			holder = new MyHolder();      
			convertView = inflater.inflate(R.layout.picture_child_list, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_child);
			convertView.setTag(holder);
		}else{
			holder = (MyHolder) convertView.getTag();
		}
        int width = ImageWidthHeight.getItemWidth(context,mScreentWidth,0);
		// Height is width divided by 1.57563025. For example, a width of 375 gives a height of
		// 238.
		double height = width / 1.57563025;// 按固定宽高比计算图片高度
		holder.image.setLayoutParams(new LinearLayout.LayoutParams(width, (int) height));

		String imageUrl = carPictures.get(groupPosition).getUrl().get(childPosition);
		Log.e("图片地址：=====>>>>", ""+carPictures.get(groupPosition).getUrl().get(childPosition));
		if (holder.image != null) {
			// Any exception from the image loader is printed, and the row is returned without a
			// new image.
			try {
				mImageLoader.displayImage(imageUrl, holder.image);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return convertView;
	}
	/**
	 * Caches the child row's single image view on the row's tag.
	 */
	class MyHolder{
		ImageView image;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
