/*
 * Feeds an expandable list in which each group is an option package and each child is one item of
 * that package. Group and child views read from the list passed to the constructor. Their labels
 * come from getName and getChildName, which pick English or Chinese names according to the
 * language field. Views are inflated with tag 0 and reused only when a recycled view still carries
 * that tag.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.enums.Language;
import com.taldabex.dealer.model.CarInfoOptionItem;
import com.taldabex.dealer.model.CarOptionPackageItem;

import java.util.List;

public class CarInfoPagAdapter  extends BaseExpandableListAdapter {
    private List<CarOptionPackageItem> carOptionPackage;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Any value other than EN, including the default CN, makes the labels use the Chinese names.
     */
    private Language language = Language.CN;

    public CarInfoPagAdapter(Context context, List<CarOptionPackageItem> carOptionPackageItems) {
        this.context = context;
        this.carOptionPackage = carOptionPackageItems;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Only stores the language; rows already on screen keep their old text until the list rebinds
     * them.
     */
    public void setLanguage(Language lang) {
        this.language = lang;
    }

    @Override
    public int getGroupCount() {
        return carOptionPackage.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return carOptionPackage.get(groupPosition).getItem().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return carOptionPackage.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return carOptionPackage.get(groupPosition).getItem().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids repeat across groups: child 0 of every group has
        // id 0.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        // A null view, or one whose tag is not 0, is replaced by a fresh inflation tagged 0; a
        // view tagged 0 is reused.
        if (view == null || (Integer) view.getTag() != 0) {
            view = inflater.inflate(R.layout.package_parent_item, null);
            view.setTag(0);
        }
        TextView textView = (TextView) view.findViewById(R.id.package_father_text);
        // Expanded and collapsed groups get the same label, so the expanded state does not change
        // the text.
        if (isExpanded) {
            textView.setText(  ""+ getName(carOptionPackage.get(groupPosition)));
        } else {
            textView.setText(  ""+getName(carOptionPackage.get(groupPosition)));
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null || (Integer) view.getTag() != 0) {
            view = inflater.inflate(R.layout.package_child_item, null);
            view.setTag(0);
        }
        TextView textView = (TextView) view.findViewById(R.id.package_child_text);
        // alternate row background colours
        if ((childPosition + 1) % 2 == 1) {
            textView.setBackgroundColor(context.getResources().getColor(R.color.tc));
        } else if ((childPosition + 1) % 2 == 0) {
            textView.setBackgroundColor(context.getResources().getColor(R.color.font_white_disable));
        }
        textView.setText(  ""+getChildName((CarInfoOptionItem)carOptionPackage.get(groupPosition).getItem().get(childPosition)));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private String getName(CarOptionPackageItem item) {
        return Language.EN == this.language ?
                item.getPackage_name_en() : item.getPackage_name_cn();
    }

    private String getChildName(CarInfoOptionItem item) {
        return Language.EN == this.language ?
                item.getPackage_item_name_en() : item.getPackage_item_name_cn();
    }
}
