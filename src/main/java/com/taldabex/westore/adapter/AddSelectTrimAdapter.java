/*
 * Supplies each AddTrim's getI_name value as the row text of the shared single-name list in
 * AddSelectNameAdapter.
 */
package com.taldabex.westore.adapter;

import android.content.Context;

import com.taldabex.dealer.json.AddTrim;

import java.util.List;

/**
 * 添加车辆：内饰颜色列表，每行一个颜色名。
 */
public class AddSelectTrimAdapter extends AddSelectNameAdapter<AddTrim> {

    public AddSelectTrimAdapter(Context context, List<AddTrim> list) {
        super(context, list);
    }

    @Override
    String getName(AddTrim item) {
        return item.getI_name();
    }
}
