/*
 * Binds the list view with id sort_car_list to SortCarListActivity's lv field on inject and sets
 * it to null on reset. findRequiredView reports the quoted field name if the layout lacks that id.
 */
package com.taldabex.dealer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taldabex.dealer.R;
import com.taldabex.dealer.view.XListView;

// Generated code from Butter Knife. Do not modify!
public class SortCarListActivity$$ViewInjector<T extends com.taldabex.dealer.activity.SortCarListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sort_car_list, "field 'lv'");
    target.lv = finder.castView(view, R.id.sort_car_list, "field 'lv'");
  }

  @Override public void reset(T target) {
    target.lv = null;
  }
}
