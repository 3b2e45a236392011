/*
 * Binds the grid view with id carfirst_list to the activity's car_list field when inject runs, and
 * sets that field back to null on reset. The field is therefore only usable between the two calls.
 */
package com.taldabex.dealer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taldabex.dealer.R;
import com.taldabex.dealer.view.MyGridView;

// Generated code from Butter Knife. Do not modify!
public class SortCarActivity$$ViewInjector<T extends com.taldabex.dealer.activity.SortCarActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView looks the id up in source, and castView turns the found view into the field's
   * type, MyGridView.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.carfirst_list, "field 'car_list'");
    target.car_list = finder.castView(view, R.id.carfirst_list, "field 'car_list'");
  }

  @Override public void reset(T target) {
    target.car_list = null;
  }
}
