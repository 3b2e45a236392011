/*
 * Feeds an expandable list of car option filters with five fixed groups: option packages, then the
 * control, security, appearance and interior item lists of the condition. Each child row is a
 * check box whose key "group_child" is kept in the selected map, so recycled rows show the right
 * tick. Checking or unchecking adds or removes the item's Chinese name in one of two sets and
 * rewrites the matching comma-joined field of the request form. That form, and the delay call made
 * on each click, come from the CarSelector when one was passed in, otherwise from
 * SelectorActivity.
 */
package com.taldabex.dealer.adapter_v4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldabex.app.ui.list.ViewHolder;
import com.taldabex.dealer.CarSelector;
import com.taldabex.dealer.R;
import com.taldabex.dealer.SelectorActivity;
import com.taldabex.dealer.enums.Language;
import com.taldabex.dealer.model.CarSelectorCondition;
import com.taldabex.dealer.model.OptionItemCondition;
import com.taldabex.dealer.model.RequestCarCountForm;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OptionAdpter extends BaseExpandableListAdapter {
	private Context context;
	private CarSelectorCondition condition;
	/**
	 * Chinese names of ticked items in group 0; they are joined into the form's package names.
	 */
	private Set<String> packageIds;
	/**
	 * Chinese names of ticked items in groups 1 to 4, all in one set; they are joined into the
	 * form's item names.
	 */
	private Set<String> itemIds; 
	/**
	 * Keyed by the row tag "group_child"; getChildView reads only the keys to restore ticks, and
	 * the value is the child position.
	 */
	private Map<String, Integer> selected;
	/**
	 * Picks which name getName shows; any value but EN shows the Chinese name.
	 */
	private Language language = Language.CN;
	private CarSelector selector;
	public OptionAdpter(Context context, CarSelector selector,
			CarSelectorCondition condition) {
		super();
		this.context = context;
		this.condition = condition;
		this.selector = selector;
		packageIds = new HashSet<String>();
		itemIds = new HashSet<String>();
		selected = new HashMap<String, Integer>();
	}
	/**
	 * Leaves selector null, so form() and the click handler fall back to SelectorActivity; the
	 * click handler's cast of context to SelectorActivity matches this constructor's parameter
	 * type.
	 */
	@Deprecated
	public OptionAdpter(SelectorActivity context,
			CarSelectorCondition condition) {
		super();
		this.context = context;
		this.condition = condition;
		packageIds = new HashSet<String>();
		itemIds = new HashSet<String>();
		selected = new HashMap<String, Integer>();
	}
	public void setLanguage(Language language) {
		this.language = language;
	}
	@Override
	public int getGroupCount() {
		// Always five groups, in the order used by getChildrenCount, getList and getTitleText;
		// empty groups stay in the list and only their titles are hidden.
		return 5;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Group 0 counts option packages, and groups 1 to 3 count the CONTROLL, SECURITY and
		// APPEARANCE lists; any other position counts the INTERIOR list. A null packages list,
		// items object or sub-list counts as 0.
		if (groupPosition == 0) 
		return condition.getOption_packages() == null ? 0 : condition.getOption_packages().size();
		else if (groupPosition == 1)
			return condition
					.getOption_items() == null ? 0 
							: condition.getOption_items().getCONTROLL() 
							== null ? 0 : condition.getOption_items().getCONTROLL().size();
		else if (groupPosition == 2)
			return condition
							.getOption_items() == null ? 0 
									: condition.getOption_items().getSECURITY() 
									== null ? 0 : condition.getOption_items().getSECURITY().size();
		else if (groupPosition == 3) 
		return condition
								.getOption_items() == null ? 0 
										: condition.getOption_items().getAPPEARANCE()
										== null ? 0 : condition.getOption_items().getAPPEARANCE().size();
		else return condition
										.getOption_items() == null ? 0 
												: condition.getOption_items().getINTERIOR()
												== null ? 0 : condition.getOption_items().getINTERIOR().size();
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
		if (convertView == null)
			convertView = View.inflate(context, R.layout.item_group_list, null);
		TextView titletext = ViewHolder.get(convertView,
					R.id.tv_option_title);
		// displayNull reads the group index back from this tag.
		titletext.setTag(groupPosition);
		displayNull(titletext);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.item_child_list, null);
		final OptionItemCondition item = getList(groupPosition)
				.get(childPosition);
		// Key for this row, e.g. group 2 child 5 gives "2_5"; the listener parses it back, and the
		// selected map is keyed by it.
		String tag = String
				.format("%d_%d", groupPosition, childPosition);
		final CheckBox checkBox = ViewHolder.get(convertView,
					R.id.tv_option_name);
			checkBox.setText(getName(item));
			checkBox.setTag(tag);
			final ImageView ico = ViewHolder.get(convertView,
					R.id.iv_select_ico);
			// Restores the tick from the selected map because convertView may be a recycled row
			// that showed another item.
			if (selected.containsKey(tag)) {
				checkBox.setChecked(true);
				ico.setImageResource(R.mipmap.iconfont_danchucengzhuanhuan);
			} else {
				checkBox.setChecked(false);
				ico.setImageResource(R.mipmap.iconfont_danchucengzhuanhuan2);
			}
			// Attached after setChecked, so restoring the state above does not go through this
			// row's new listener.
			checkBox.setOnCheckedChangeListener(new MyOnCheckedChangeListener(
					ico));
			checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (selector != null) selector.delay(500);
					else ((SelectorActivity) context).delay(500);
				}
			});
		return convertView;
	}
	
	/** The form that the ticks go to: the popup's, or SelectorActivity's. */
	private RequestCarCountForm form() {
		return selector != null ? selector.form : SelectorActivity.FORM;
	}

	private String getName(OptionItemCondition item) {
		return Language.EN == language ? item.getName_en() : item.getName_cn();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		private ImageView ico;

		public MyOnCheckedChangeListener(ImageView ico) {
			this.ico = ico;
		}

		/**
		 * Parses the group index before the underscore of a tag such as "2_5", giving 2.
		 */
		private int getGroupPosition(String key) {
			String[] strs = key.split("_");
			return Integer.parseInt(strs[0]);
		}

		private int getChildPosition(String key) {
			String[] strs = key.split("_");
			return Integer.parseInt(strs[1]);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The tag is read from the button, so the positions are those this row was last bound
			// to.
			int groupPosition = getGroupPosition((String)buttonView.getTag());
			int childPosition = getChildPosition((String)buttonView.getTag());
			if (isChecked) {
				ico.setImageResource(R.mipmap.iconfont_danchucengzhuanhuan);
				if (groupPosition == 0) {
					// Stores the Chinese name whatever the display language.
					packageIds.add(getList(groupPosition)
						.get(childPosition).getName_cn());
				} else {
					itemIds.add(getList(groupPosition)
						.get(childPosition).getName_cn());
				}
				if (!selected.containsKey(buttonView.getTag()))
					selected.put((String)buttonView.getTag(), childPosition);
			} else {
				ico.setImageResource(R.mipmap.iconfont_danchucengzhuanhuan2);
				if (groupPosition == 0) {
					packageIds.remove(getList(groupPosition)
							.get(childPosition).getName_cn());
				} else { 
					itemIds.remove(getList(groupPosition)
							.get(childPosition).getName_cn());
				}
				selected.remove((String)buttonView.getTag());
			}
			// Rebuilds the whole field from the set after each change, e.g. ticked names A and B
			// give "A,B" or "B,A", since HashSet order is unspecified. An empty set sets the field
			// to null rather than an empty string.
			if (groupPosition == 0) {
				StringBuffer sb = new StringBuffer();
				Object[] array = packageIds.toArray();
				for (int i=0;i<array.length;i++) {
					sb.append(array[i]);
					if (i < array.length-1) 
					sb.append(",");
				}
				if (!"".equals(sb.toString())) 
				form().setPackge_names(sb.toString());
				else 
					form().setPackge_names(null);
			} else {
				StringBuffer sb = new StringBuffer();
				Object[] array = itemIds.toArray();
				for (int i=0;i<array.length;i++) {
					sb.append(array[i]);
					if (i < array.length-1) 
					sb.append(",");
				}
				if (!"".equals(sb.toString())) 
				form().setItem_names(sb.toString());
				else 
					form().setItem_names(null);
			}
		
		}
	}

	/**
	 * Maps a group index to its list in the same order as getChildrenCount, but without its null
	 * checks on the items object; callers here use it for child rows, which exist only when
	 * getChildrenCount found a list.
	 */
	private List<OptionItemCondition> getList(int position) {
		return position == 0 ? condition
				.getOption_packages() : 
					(position == 1 ? condition
					.getOption_items().getCONTROLL() : (
							position == 2 ? condition
							.getOption_items().getSECURITY() : (
									position == 3 ? condition
									.getOption_items().getAPPEARANCE():condition
									.getOption_items().getINTERIOR()
									)));
	}

	private void displayNull(View view) {
			int position =
					view.getTag() != null ? (Integer) view.getTag() : 0;

			// Group 0's title is hidden even when it has packages, and any group with no children
			// loses its title.
			if (getChildrenCount(position) == 0
					|| position == 0) {
				view.setVisibility(View.GONE);
				return;
			}
			((TextView)view).setText(getTitleText(position));
			view.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Titles are fixed Chinese strings and do not follow the language setting.
	 */
	private String getTitleText(int position) {
		return position == 0 ? "配置包"
				: (position == 1 ? "操控配置" :
					(position == 2 ? "安全配置" :
						(position == 3 ? "外部配置" : "内部配置")));
	}
}
