/*
 * Supplies each AddBrand's brand_name as the row text of the shared single-name list in
 * AddSelectNameAdapter.
 */
package com.taldabex.westore.adapter;

import android.content.Context;

import com.taldabex.dealer.json.AddBrand;

import java.util.List;

/**
 * 添加车辆：品牌列表，每行一个品牌名。
 */
public class AddSelectAdapter extends AddSelectNameAdapter<AddBrand> {

    public AddSelectAdapter(Context context, List<AddBrand> list) {
        super(context, list);
    }

    @Override
    String getName(AddBrand item) {
        return item.brand_name;
    }
}
