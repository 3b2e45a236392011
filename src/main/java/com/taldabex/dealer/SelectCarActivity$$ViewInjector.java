/*
 * Binds seven views of a SelectCarActivity to its fields with ButterKnife. inject looks up each id
 * in source as a required view, casts it to the declared field type (grid, text, radio group,
 * check box, expandable list or image) and assigns it, and reset nulls all seven.
 */
package com.taldabex.dealer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldabex.dealer.view.MyExpandableListView;
import com.taldabex.dealer.view.MyGridView;

public class SelectCarActivity$$ViewInjector<T extends com.taldabex.dealer.SelectCarActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with its quoted field name when the id is absent, so the bound
    // layout has to contain all seven ids.
    view = finder.findRequiredView(source, R.id.select_sort_mygridview, "field 'mgl'");
    target.mgl = finder.castView(view, R.id.select_sort_mygridview, "field 'mgl'");
    view = finder.findRequiredView(source, R.id.text_tv_7, "field 'tvLine'");
    target.tvLine = finder.castView(view, R.id.text_tv_7, "field 'tvLine'");
    view = finder.findRequiredView(source, R.id.select_radiogroup, "field 'rap'");
    target.rap = finder.castView(view, R.id.select_radiogroup, "field 'rap'");
    view = finder.findRequiredView(source, R.id.sort_textview, "field 'sortText'");
    target.sortText = finder.castView(view, R.id.sort_textview, "field 'sortText'");
    view = finder.findRequiredView(source, R.id.select_myexpandablelistview, "field 'mEl'");
    target.mEl = finder.castView(view, R.id.select_myexpandablelistview, "field 'mEl'");
    view = finder.findRequiredView(source, R.id.no_car_in_this, "field 'noCarImg'");
    target.noCarImg = finder.castView(view, R.id.no_car_in_this, "field 'noCarImg'");
    view = finder.findRequiredView(source, R.id.no_car_in_this_type, "field 'noCar'");
    target.noCar = finder.castView(view, R.id.no_car_in_this_type, "field 'noCar'");
  }

  /**
   * reset has to cover exactly the fields inject sets, so a field added to one needs a matching
   * line in the other.
   */
  @Override public void reset(T target) {
    target.mgl = null;
    target.tvLine = null;
    target.rap = null;
    target.sortText = null;
    target.mEl = null;
    target.noCarImg = null;
    target.noCar = null;
  }
}
