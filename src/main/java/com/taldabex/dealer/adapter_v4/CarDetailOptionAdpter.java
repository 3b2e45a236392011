/*
 * Feeds an expandable list with four fixed groups of car options, each backed by one list on the
 * CarInfo. Group rows show a section title, or hide the title when the group has no children.
 * Child rows show an option name in Chinese or English, depending on the language set through
 * setLanguage. getChildrenCount, getList and getTitleText share one position mapping: 0 control, 1
 * security, 2 exterior, and any other value interior.
 */
package com.taldabex.dealer.adapter_v4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.taldabex.app.ui.list.ViewHolder;
import com.taldabex.dealer.R;
import com.taldabex.dealer.enums.Language;
import com.taldabex.dealer.model.CarInfo;
import com.taldabex.dealer.model.CarOptionItem;

import java.util.List;

public class CarDetailOptionAdpter extends BaseExpandableListAdapter{
	
	private Context context;
	private CarInfo carInfo;
	/**
	 * Chinese by default; only Language.EN switches child names to English.
	 */
	private Language language = Language.CN;
	
	public CarDetailOptionAdpter(Context context, CarInfo carInfo){
		this.context = context;
		this.carInfo = carInfo;
	}
	
	/**
	 * Affects only rows bound after this call; visible rows keep their text until they are
	 * redrawn.
	 */
	public void setLanguage(Language language){
		this.language = language;
	}

	@Override
	public int getGroupCount() {
		return 4;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group list counts as zero children, which makes displayNull hide that group's
		// title.
		if(groupPosition == 0)
			return carInfo.getOption_item_control() == null ? 0 : carInfo.getOption_item_control().size();
		else if(groupPosition == 1)
			return carInfo.getOption_item_security() == null ? 0 : carInfo.getOption_item_security().size();
		else if(groupPosition == 2)
			return carInfo.getOption_item_external() == null ? 0 : carInfo.getOption_item_external().size();
		else
			return carInfo.getOption_item_interior() == null ? 0 : carInfo.getOption_item_interior().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_group_list, null);
		}
		// The group position goes into the tag because displayNull reads the position from it, not
		// from a parameter.
		TextView titletext =ViewHolder.get(convertView, R.id.tv_option_title);
		titletext.setTag(groupPosition);
		displayNull(titletext);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView = View.inflate(context, R.layout.item_cardetail_child_list, null);
		}
		// getChildView is only reached for children counted by getChildrenCount, so the group's
		// list is non-null here.
		CarOptionItem item = getList(groupPosition).get(childPosition);
		TextView checkBox = ViewHolder.get(convertView, R.id.tv_option_name);
		checkBox.setText(getName(item));
		checkBox.setTextColor(context.getResources().getColor(R.color.color_text));
		checkBox.setTag(childPosition);
		return convertView;
	}
	
	private String getName(CarOptionItem item){
		return Language.EN == language ? item.getItem_name_en() : item.getItem_name_cn();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	private List<CarOptionItem> getList(int postion){
		return postion == 0 ? carInfo.getOption_item_control()
				: postion == 1 ? carInfo.getOption_item_security()
				: postion == 2 ?  carInfo.getOption_item_external()
				: carInfo.getOption_item_interior();
	}
	
	private void displayNull(View view) {
		int postion = 0;
		// Without a tag, the position falls back to 0, the control group.
		if(view.getTag()!=null)
			postion = (Integer)view.getTag();
		
		// Hides only the title TextView; getGroupView still returns the inflated row around it.
		if(getChildrenCount(postion) == 0)
			view.setVisibility(View.GONE);
		else{
			TextView text = (TextView) view;
			text.setText(getTitleText(postion));
			view.setVisibility(View.VISIBLE);
		}
	}
	
	private String getTitleText(int postion){
		// The leading spaces in each title indent it within the group row.
		return postion == 0 ? "  操控配置" 
				: postion == 1 ? "  安全配置" 
				: postion == 2 ?  "  外部配置"
				: "  内部配置";
	}

}
