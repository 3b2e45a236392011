/*
 * Builds a two-level list: each AddModel in list is a group showing its vehicle_year, and the
 * Model entries of its getSource_region list are the children. Each child shows model_desc. Counts
 * guard against a null list or a null source_region, but getGroup and getChild assume the
 * positions the counts allowed. Group and child rows use separate layouts, and both are recycled
 * through ViewHolder lookups.
 */
package com.taldabex.westore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.taldabex.app.ui.list.ViewHolder;
import com.taldabex.dealer.R;
import com.taldabex.dealer.json.AddModel;
import com.taldabex.dealer.json.Model;

import java.util.List;

/**
 * 添加车辆：车型列表。组为年款（vehicle_year），子项为该年款的车型描述（source_region 的 model_desc）。
 */
public class AddSelectModelAdapter extends BaseExpandableListAdapter {

    List<AddModel> list;
    Context context;

    public AddSelectModelAdapter(List<AddModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        // A null list shows no groups instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Model> models = list.get(groupPosition).getSource_region();
        // A year whose source_region is null shows no children when expanded.
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Not null-checked; the list view only asks for children that getChildrenCount counted.
        return list.get(groupPosition).getSource_region().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions inside the group, so they repeat across groups; hasStableIds reports
        // false to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_select_group, parent, false);
        }
        TextView year = ViewHolder.get(convertView, R.id.item_add_select_group_name);
        year.setText(list.get(groupPosition).getVehicle_year());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_select, parent, false);
        }
        TextView name = ViewHolder.get(convertView, R.id.item_add_select_name);
        // Reads the same Model that getChild returns for these positions.
        name.setText(list.get(groupPosition).getSource_region().get(childPosition).getModel_desc());
        return convertView;
    }

    /** Children are the models to pick. */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
