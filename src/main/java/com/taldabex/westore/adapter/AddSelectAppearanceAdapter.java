/*
 * Supplies each AddAppearance's getE_name value as the row text of the shared single-name list in
 * AddSelectNameAdapter.
 */
package com.taldabex.westore.adapter;

import android.content.Context;

import com.taldabex.dealer.json.AddAppearance;

import java.util.List;

/**
 * 添加车辆：外观颜色列表，每行一个颜色名。
 */
public class AddSelectAppearanceAdapter extends AddSelectNameAdapter<AddAppearance> {

    public AddSelectAppearanceAdapter(Context context, List<AddAppearance> list) {
        super(context, list);
    }

    @Override
    String getName(AddAppearance item) {
        return item.getE_name();
    }
}
