/*
 * Backs an expandable list of five fixed groups, one package group followed by four item groups,
 * whose rows are checkboxes built from the lists inside a PackagesAndItems. Checked rows are
 * recorded in a map keyed "group_child", and each check change updates a name set and an id set,
 * one pair for packages and one shared by all item groups. These sets are then written into the
 * PackagesAndItemsForm as a joined name string and an id list. setForm must be called before
 * setSelected or any check change, because both read or write the form; setSelected then marks the
 * rows whose ids the form already holds. Group views are cached by position so that a row click
 * can refresh its group's "checked/total" counts.
 */
package com.taldabex.westore.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldabex.app.ui.list.ViewHolder;
import com.taldabex.dealer.R;
import com.taldabex.westore.bean.OptionItem;
import com.taldabex.westore.bean.OptionPackage;
import com.taldabex.westore.bean.PackagesAndItems;
import com.taldabex.westore.bean.PackagesAndItemsForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OptionAdpter extends BaseExpandableListAdapter
{

    /**
     * The declaration order fixes the group positions: ordinal 0 is the package group, which every
     * groupPosition == 0 branch treats apart, and ordinals 1 to 4 are item groups. Each value is
     * the title shown by getTitleText.
     */
    public enum Config
    {
        option_package("配置包"), option_item_control("操控项"), option_item_security("安全项"), option_item_external("外部项"), option_item_interior("内部项");

        private final String value;

        private Config(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }

    }

    /**
     * Used to inflate row layouts and to post count updates through runOnUiThread.
     */
    private Activity context;

    /**
     * Source of every row; any of its five lists may be null, which only the counting methods
     * allow for.
     */
    private PackagesAndItems data;

    /**
     * Names and ids of checked package rows from group 0. As sets, a repeated name or id collapses
     * to one entry.
     */
    private Set<String> packageNames;
    private Set<Integer> packageIds;

    /**
     * Names and ids of checked rows from all four item groups together, so the form's item fields
     * mix those groups.
     */
    private Set<String> itemNames;
    private Set<Integer> itemIds;

    /**
     * Checked rows keyed "group_child", for example "2_5" for the sixth row of group 2; only the
     * keys are read back, by getCheckedSize and getChildView.
     */
    private Map<String, Integer> selected;

    /**
     * Null until setForm is called; getCodition writes into it and setSelected reads its id lists.
     */
    private PackagesAndItemsForm form;

    /**
     * Latest view bound for each group position, so a row click can find that group's count
     * TextViews.
     */
    private Map<Integer, View> groupViews;

    public Map<Integer, View> getGroupViews()
    {
        return groupViews;
    }

    public PackagesAndItemsForm getForm()
    {
        return form;
    }

    public void setForm(PackagesAndItemsForm form)
    {
        this.form = form;
    }

    /**
     * Starts with nothing checked and no form.
     */
    public OptionAdpter(Activity context, PackagesAndItems data)
    {
        super();
        this.context = context;
        this.data = data;
        packageNames = new HashSet<>();
        itemNames = new HashSet<>();
        selected = new HashMap<>();
        groupViews = new HashMap<>();
        packageIds = new HashSet<>();
        itemIds = new HashSet<>();
    }

    @Override
    public int getGroupCount()
    {
        // Always five groups, even when a group's list is empty or null.
        return Config.values().length;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        int i = 0;
        // A null list counts as zero children here and in getSize; getName and getId dereference
        // the lists directly.
        if (groupPosition == 0)
        {
            if (data.getOption_package() != null)
            {
                i = data.getOption_package().size();
            }
        }
        else if (groupPosition == 1)
        {
            if (data.getOption_item_control() != null)
            {
                i = data.getOption_item_control().size();
            }
        }
        else if (groupPosition == 2)
        {
            if (data.getOption_item_security() != null)
            {
                i = data.getOption_item_security().size();
            }
        }
        else if (groupPosition == 3)
        {
            if (data.getOption_item_external() != null)
            {
                i = data.getOption_item_external().size();
            }
        }
        else
        {
            if (data.getOption_item_interior() != null)
            {
                i = data.getOption_item_interior().size();
            }
        }
        return i;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        // Returns null; rows read their data through getName and getId instead.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Child ids are positions only, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.item_shop_group_list, null);
        }
        if (groupViews.containsKey(groupPosition))
        {
            groupViews.remove(groupPosition);
        }
        // Replaces any earlier view for this group, so count refreshes from click handlers reach
        // the latest bound header.
        groupViews.put(groupPosition, convertView);

        TextView titletext = (TextView) ViewHolder.get(convertView, R.id.tv_option_title);
        titletext.setTag(groupPosition);
        titletext.setText(getTitleText(groupPosition));

        TextView count_child = (TextView) ViewHolder.get(convertView, R.id.tv_count_child);
        TextView count_group = (TextView) ViewHolder.get(convertView, R.id.tv_count_group);

        // Fills the checked and total counts for this group before the header is returned.
        updateCount(count_child, count_group, groupPosition);

        checkCount(groupPosition, convertView);

        return convertView;
    }

    /**
     * 控制下拉控件的显示与隐藏
     * 
     * @param groupPosition
     * @param content
     */
    private void checkCount(int groupPosition, View content)
    {
        // This CheckBox is only the expand indicator; it is hidden when getSize reports zero rows,
        // as for a null or empty list.
        CheckBox img = (CheckBox) ViewHolder.get(content, R.id.iv_direction_ico);
        if (getSize(groupPosition) == 0)
        {
            img.setVisibility(View.GONE);
        }
        else
        {
            img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新数量信息
     */
    private void updateCount(final TextView child, final TextView group, final int groupPosition)
    {
        // The counts are computed on the calling (UI) thread, which alone changes the selection
        // map. The two TextViews show the checked count and the total, for example "3" and "/7".
        Runnable count = new Runnable()
        {

            @Override
            public void run()
            {
                final int gsize = getSize(groupPosition);
                final int csize = getCheckedSize(groupPosition);
                context.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // The first colour marks a group with at least one checked row, the second
                        // a group with none.
                        if (csize > 0)
                        {
                            child.setTextColor(Color.parseColor("#ec4949"));
                        }
                        else
                        {
                            child.setTextColor(Color.parseColor("#9a9a9a"));
                        }
                        group.setText(String.format("/%d", gsize));
                        child.setText(String.format("%d", csize));
                    }
                });
            }
        };
        count.run();
    }

    /**
     * 计算该分组中已选中的数量
     * 
     * @param groupPosition
     */
    private int getCheckedSize(int groupPosition)
    {
        // A key belongs to the group when its text before the underscore equals the group number;
        // keys "1_0", "1_3" and "2_0" give 2 for group 1 and 1 for group 2.
        int temp = 0;
        Set<String> set = selected.keySet();

        for (Iterator<String> iterator = set.iterator(); iterator.hasNext();)
        {
            String tag = iterator.next();
            if (tag.split("_")[0].equals(String.valueOf(groupPosition)))
            {
                temp++;
            }
        }
        return temp;
    }

    /**
     * Marks as checked each row whose id appears in the form: group 0 rows are matched against
     * getPackageIds and groups 1 to 4 against getItemIds, so both lists must be non-null. Entries
     * are only added, never cleared, and a repeated form id just rewrites the same key. The name
     * and id sets are filled only later, when getChildView binds these rows.
     */
    public void setSelected()
    {
        for (int i = 0; i < Config.values().length; i++)
        {
            if (i == 0)
            {
                for (int j = 0; j < getSize(i); j++)
                {
                    for (int k = 0; k < form.getPackageIds().size(); k++)
                    {
                        // For example, form package ids [12] and a package row 3 whose id is 12
                        // give the key "0_3".
                        if (getId(i, j).intValue() == form.getPackageIds().get(k).intValue())
                        {
                            selected.put(String.format("%d_%d", i, j), j);
                        }
                    }

                }
            }
            else
            {

                for (int j = 0; j < getSize(i); j++)
                {
                    for (int k = 0; k < form.getItemIds().size(); k++)
                    {
                        if (getId(i, j).intValue() == form.getItemIds().get(k).intValue())
                        {
                            selected.put(String.format("%d_%d", i, j), j);
                        }
                    }

                }
            }
        }

    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.item_shop_child_list, null);
        }

        // On every bind the name and id sets are brought into line with the selected map, so rows
        // marked by setSelected enter the sets here; this step does not write the form.
        String name = getName(groupPosition, childPosition);
        Integer id = getId(groupPosition, childPosition);

        CheckBox checkBox = ((CheckBox) ViewHolder.get(convertView, R.id.tv_option_name));

        checkBox.setText(getName(groupPosition, childPosition));
        // The tag is the row's "group_child" key. It is set before setChecked, so any listener
        // still attached from an earlier bind of a reused view reads this row's key.
        checkBox.setTag(String.format("%d_%d", groupPosition, childPosition));

        ImageView ico = (ImageView) ViewHolder.get(convertView, R.id.iv_select_ico);
        if (selected.containsKey(String.format("%d_%d", groupPosition, childPosition)))
        {
            if (groupPosition == 0)
            {
                packageNames.add(name);
                packageIds.add(id);
            }
            else
            {
                itemNames.add(name);
                itemIds.add(id);
            }
            checkBox.setChecked(true);
            ico.setImageResource(R.mipmap.iconfont_danchucengzhuanhuan);
        }
        else
        {
            if (groupPosition == 0)
            {
                packageNames.remove(name);
                packageIds.remove(id);
            }
            else
            {
                itemNames.remove(name);
                itemIds.remove(id);
            }
            checkBox.setChecked(false);
            ico.setImageResource(R.mipmap.iconfont_danchucengzhuanhuan2);
        }

        // A CompoundButton toggles itself and fires its checked-change listener before the click
        // listener runs, so the counts read here already include the toggle; notifyDataSetChanged
        // then rebinds the rows.
        checkBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int groupPosition = getGroupPosition(v.getTag().toString());
                updateCount(getCountChildView(groupPosition), getCountGroupView(groupPosition), groupPosition);
                notifyDataSetChanged();
            }
        });

        // Each bind attaches a new listener that replaces the one a reused view carried.
        checkBox.setOnCheckedChangeListener(new MyOnCheckedChangeListener(ico));

        return convertView;
    }

    /**
     * Parses the group from a "group_child" key, so "3_7" gives 3, while getChildPosition gives 7.
     */
    private int getGroupPosition(String key)
    {
        return Integer.parseInt(key.split("_")[0]);
    }

    private int getChildPosition(String key)
    {
        return Integer.parseInt(key.split("_")[1]);
    }

    /**
     * 通过分組位置找到对应的子数量组件对象
     * 
     * @param groupPosition
     * @return
     */
    private TextView getCountChildView(int groupPosition)
    {
        // Depends on getGroupView having cached a header for this group; otherwise groupViews.get
        // returns null.
        return (TextView) ViewHolder.get(getGroupViews().get(groupPosition), R.id.tv_count_child);
    }

    private TextView getCountGroupView(int groupPosition)
    {
        return (TextView) ViewHolder.get(getGroupViews().get(groupPosition), R.id.tv_count_group);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    private String getName(int groupPosition, int position)
    {
        String temp = null;
        // groupPosition indexes Config by ordinal, so it must be 0 to 4. The lists are
        // dereferenced without a null check, so only positions counted by getSize may be passed.
        Config config = Config.values()[groupPosition];
        switch (config)
        {
        case option_package:
            temp = data.getOption_package().get(position).getPackage_name_cn();
            break;
        case option_item_control:
            temp = data.getOption_item_control().get(position).getItem_name_cn();
            break;
        case option_item_security:
            temp = data.getOption_item_security().get(position).getItem_name_cn();
            break;
        case option_item_external:
            temp = data.getOption_item_external().get(position).getItem_name_cn();
            break;
        case option_item_interior:
            temp = data.getOption_item_interior().get(position).getItem_name_cn();
            break;
        default:
            break;
        }
        return temp;
    }

    private Integer getId(int groupPostion, int position)
    {
        String temp = null;
        Config config = Config.values()[groupPostion];
        switch (config)
        {
        case option_package:
            temp = data.getOption_package().get(position).getPackage_id();
            break;
        case option_item_control:
            temp = data.getOption_item_control().get(position).getItem_id();
            break;
        case option_item_security:
            temp = data.getOption_item_security().get(position).getItem_id();
            break;
        case option_item_external:
            temp = data.getOption_item_external().get(position).getItem_id();
            break;
        case option_item_interior:
            temp = data.getOption_item_interior().get(position).getItem_id();
            break;
        default:
            break;
        }
        // Ids are held as strings and parsed here; a null or non-numeric id throws
        // NumberFormatException.
        return Integer.parseInt(temp);
    }

    /**
     * 分组长度
     * 
     * @param groupPosition
     * @return
     */
    public int getSize(int groupPosition)
    {
        // Gives the same totals as getChildrenCount, and it is public so that callers can read
        // group sizes.
        int temp = 0;
        Config config = Config.values()[groupPosition];
        switch (config)
        {
        case option_package:
            temp = data.getOption_package() == null ? 0 : data.getOption_package().size();
            break;
        case option_item_control:
            temp = data.getOption_item_control() == null ? 0 : data.getOption_item_control().size();
            break;
        case option_item_security:
            temp = data.getOption_item_security() == null ? 0 : data.getOption_item_security().size();
            break;
        case option_item_external:
            temp = data.getOption_item_external() == null ? 0 : data.getOption_item_external().size();
            break;
        case option_item_interior:
            temp = data.getOption_item_interior() == null ? 0 : data.getOption_item_interior().size();
            break;
        default:
            break;
        }
        return temp;
    }

    private String getTitleText(int position)
    {
        return Config.values()[position].getValue();
    }

    /**
     * Keeps the selection map, the name and id sets and the form in step with one row's checkbox,
     * and swaps the icon captured for that row at bind time.
     */
    final class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
    {

        private ImageView ico;

        public MyOnCheckedChangeListener(ImageView ico)
        {
            this.ico = ico;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // Positions come from the tag rather than from values captured at bind time, so the
            // listener acts on whatever row the view now shows.
            int groupPosition = getGroupPosition((String) buttonView.getTag());
            int childPosition = getChildPosition((String) buttonView.getTag());

            if (isChecked)
            {

                ico.setImageResource(R.mipmap.iconfont_danchucengzhuanhuan);

                String name = getName(groupPosition, childPosition);
                Integer id = getId(groupPosition, childPosition);

                if (groupPosition == 0)
                {
                    packageNames.add(name);
                    packageIds.add(id);
                }
                else
                {
                    itemNames.add(name);
                    itemIds.add(id);
                }

                // The guard leaves an existing key as it is, so checking an already recorded row
                // adds nothing to the map.
                if (!selected.containsKey(buttonView.getTag()))
                {
                    selected.put((String) buttonView.getTag(), childPosition);
                }
            }
            else
            {
                ico.setImageResource(R.mipmap.iconfont_danchucengzhuanhuan2);

                String name = getName(groupPosition, childPosition);
                Integer id = getId(groupPosition, childPosition);

                if (groupPosition == 0)
                {
                    packageNames.remove(name);
                    packageIds.remove(id);
                }
                else
                {
                    itemNames.remove(name);
                    itemIds.remove(id);
                }

                // Unchecking drops the key, which lowers getCheckedSize for this group.
                selected.remove(buttonView.getTag());
            }
            // Rewrites only the package half or the item half of the form, depending on the group.
            getCodition(groupPosition);
        }

        /**
         * Group 0 writes the package fields of the form and any other group writes the item
         * fields. Both run on the calling (UI) thread, which alone changes the name and id sets,
         * so the form is updated when this call returns.
         */
        private void getCodition(final int groupPosition)
        {
            new Runnable()
            {

                @Override
                public void run()
                {
                    if (groupPosition == 0)
                    {
                        // Names {"A", "B"} join to "A | B" or "B | A", since a HashSet sets no
                        // iteration order.
                        StringBuffer sb = new StringBuffer();
                        Object[] array = packageNames.toArray();
                        for (int i = 0; i < array.length; i++)
                        {
                            sb.append(array[i]);
                            if (i < array.length - 1)
                            {
                                sb.append(" | ");
                            }
                        }
                        // When no name is checked, both form fields are set to null rather than to
                        // empty values.
                        if (sb.length() > 0)
                        {
                            List<Integer> list = new ArrayList<>();
                            // The ids are copied into a new list, so the form does not hold the
                            // live set.
                            list.addAll(packageIds);
                            form.setPackageIds(list);
                            form.setPackageNames(sb.toString());
                        }
                        else
                        {
                            form.setPackageNames(null);
                            form.setPackageIds(null);
                        }
                    }
                    else
                    {
                        StringBuffer sb = new StringBuffer();
                        Object[] array = itemNames.toArray();
                        for (int i = 0; i < array.length; i++)
                        {
                            sb.append(array[i]);
                            if (i < array.length - 1)
                            {
                                sb.append(" | ");
                            }
                        }
                        // Item names from all four item groups are joined here as one string with
                        // the same separator.
                        if (sb.length() > 0)
                        {
                            List<Integer> list = new ArrayList<>();
                            list.addAll(itemIds);
                            form.setItemIds(list);
                            form.setItemNames(sb.toString());
                        }
                        else
                        {
                            form.setItemNames(null);
                            form.setItemIds(null);
                        }
                    }
                }
            }.run();

        }
    }
}
