/*
 * Supplies each AddDemio's getSeries_name value as the row text of the shared single-name list in
 * AddSelectNameAdapter.
 */
package com.taldabex.westore.adapter;

import android.content.Context;

import com.taldabex.dealer.json.AddDemio;

import java.util.List;

/**
 * 添加车辆：车系列表，每行一个车系名。
 */
public class AddSelectDemioAdapter extends AddSelectNameAdapter<AddDemio> {

    public AddSelectDemioAdapter(Context context, List<AddDemio> list) {
        super(context, list);
    }

    @Override
    String getName(AddDemio item) {
        return item.getSeries_name();
    }
}
