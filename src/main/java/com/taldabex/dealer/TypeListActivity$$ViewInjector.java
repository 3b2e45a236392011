/*
 * Binds the views of TypeListActivity's layout into its annotated fields. inject looks up each
 * required view by resource id in the given source and casts it to the field's declared type.
 * reset nulls the same six fields, so the activity no longer holds those views.
 */
package com.taldabex.dealer;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TypeListActivity$$ViewInjector<T extends com.taldabex.dealer.TypeListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is not in the layout, and the
    // quoted text names the field in that error message.
    view = finder.findRequiredView(source, R.id.rg_group, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg_group, "field 'rg'");
    view = finder.findRequiredView(source, R.id.type_list, "field 'lv'");
    target.lv = finder.castView(view, R.id.type_list, "field 'lv'");
    view = finder.findRequiredView(source, R.id.rbtn_xianche, "field 'xianche'");
    target.xianche = finder.castView(view, R.id.rbtn_xianche, "field 'xianche'");
    view = finder.findRequiredView(source, R.id.rbtn_qiche, "field 'qiche'");
    target.qiche = finder.castView(view, R.id.rbtn_qiche, "field 'qiche'");
    view = finder.findRequiredView(source, R.id.no_car_in_this, "field 'noCarImg'");
    target.noCarImg = finder.castView(view, R.id.no_car_in_this, "field 'noCarImg'");
    view = finder.findRequiredView(source, R.id.no_car_in_this_type, "field 'noCar'");
    target.noCar = finder.castView(view, R.id.no_car_in_this_type, "field 'noCar'");
  }

  @Override public void reset(T target) {
    target.rg = null;
    target.lv = null;
    target.xianche = null;
    target.qiche = null;
    target.noCarImg = null;
    target.noCar = null;
  }
}
