/*
 * Binds the views of a car search screen to fields of a CarSearchFragment and routes taps to its
 * methods. inject finds each view by resource id in source through the finder and casts it into
 * the target's field. For clickable views it also attaches a debouncing listener that calls one
 * no-argument method on the target. reset clears the same eight fields, so inject must run before
 * any of those fields is read.
 */
package com.taldabex.dealer.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldabex.dealer.R;

public class CarSearchFragment$$ViewInjector<T extends CarSearchFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so every id in this method must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.order_no_wifi, "field 'no_network'");
    // castView converts the found View to the field's declared type and fails with the same
    // description if the layout element is of another type.
    target.no_network = finder.castView(view, R.id.order_no_wifi, "field 'no_network'");
    view = finder.findRequiredView(source, R.id.car_search_content, "field 'car_search_content'");
    target.car_search_content = finder.castView(view, R.id.car_search_content, "field 'car_search_content'");
    view = finder.findRequiredView(source, R.id.car_note_layout, "field 'car_note_layout'");
    target.car_note_layout = finder.castView(view, R.id.car_note_layout, "field 'car_note_layout'");
    view = finder.findRequiredView(source, R.id.car_name, "field 'car_name'");
    target.car_name = finder.castView(view, R.id.car_name, "field 'car_name'");
    view = finder.findRequiredView(source, R.id.exterio_color_name, "field 'exterioColor'");
    target.exterioColor = finder.castView(view, R.id.exterio_color_name, "field 'exterioColor'");
    view = finder.findRequiredView(source, R.id.interior_color_name, "field 'interiorColor'");
    target.interiorColor = finder.castView(view, R.id.interior_color_name, "field 'interiorColor'");
    // One lookup serves both the field and the click binding, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.car_search_btn, "field 'submitBtn' and method 'carSearch'");
    target.submitBtn = finder.castView(view, R.id.car_search_btn, "field 'submitBtn'");
    // The debouncing listener ignores rapid repeat taps, so a quick double tap on the search
    // button runs carSearch once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.carSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.title_back, "field 'title_back' and method 'goBack'");
    target.title_back = finder.castView(view, R.id.title_back, "field 'title_back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goBack();
        }
      });
    // This view is bound only for its click, so no field holds it and reset leaves it untouched.
    view = finder.findRequiredView(source, R.id.btn_suibian, "method 'getNoNet'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getNoNet();
        }
      });
    view = finder.findRequiredView(source, R.id.carInfo_layout, "method 'selectCar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectCar();
        }
      });
    view = finder.findRequiredView(source, R.id.exterio_color_layout, "method 'selectExteriorColor'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectExteriorColor();
        }
      });
    view = finder.findRequiredView(source, R.id.interior_color_layout, "method 'selectInteriorColor'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectInteriorColor();
        }
      });
  }

  /**
   * Nulls only the fields; the listeners set in inject stay attached to their views.
   */
  @Override public void reset(T target) {
    target.no_network = null;
    target.car_search_content = null;
    target.car_note_layout = null;
    target.car_name = null;
    target.exterioColor = null;
    target.interiorColor = null;
    target.submitBtn = null;
    target.title_back = null;
  }
}
