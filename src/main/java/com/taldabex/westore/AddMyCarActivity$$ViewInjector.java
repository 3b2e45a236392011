/*
 * Connects the add/edit car screen's layout views to the fields of AddMyCarActivity and routes its
 * clickable rows to the activity's handler methods. inject runs once per screen, through
 * ButterKnife.inject(this, this) in the activity's initView, and must finish before the activity
 * reads any bound field. Each required view is found by id and cast to its field's type. Five
 * views also get a click listener that calls back into the target. reset clears every field that
 * inject set.
 */
package com.taldabex.westore;

import android.view.View;

import butterknife.ButterKnife;

import com.taldabex.dealer.R;

public class AddMyCarActivity$$ViewInjector<T extends com.taldabex.westore.AddMyCarActivity> implements butterknife.ButterKnife.Injector<T> {
  /**
   * Views are looked up in source, which the activity passes as itself, and stored on target. The
   * local view variable is reused for each lookup, so a click listener always attaches to the view
   * found just before it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so a layout edit that drops one of these ids breaks the screen at inject time rather than
    // later.
    view = finder.findRequiredView(source, R.id.my_store_car_price_edit, "field 'priceEdit'");
    target.priceEdit = finder.castView(view, R.id.my_store_car_price_edit, "field 'priceEdit'");
    // This row is both a field and a click target; the description names both so a lookup failure
    // points at each use.
    view = finder.findRequiredView(source, R.id.my_store_car_rel, "field 'addCar' and method 'getAddCar'");
    target.addCar = finder.castView(view, R.id.my_store_car_rel, "field 'addCar'");
    // ButterKnife's debouncing listener drops a repeated click that arrives before the previous
    // one has cleared, so a quick double tap starts the selection screen only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // The clicked view p0 is ignored; the handler works only on target's state.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getAddCar();
        }
      });
    view = finder.findRequiredView(source, R.id.my_store_car, "field 'addTvCar'");
    target.addTvCar = finder.castView(view, R.id.my_store_car, "field 'addTvCar'");
    view = finder.findRequiredView(source, R.id.my_store_color_rel, "field 'addColor' and method 'getAddColor'");
    target.addColor = finder.castView(view, R.id.my_store_color_rel, "field 'addColor'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getAddColor();
        }
      });
    view = finder.findRequiredView(source, R.id.my_store_color, "field 'addTvColor'");
    target.addTvColor = finder.castView(view, R.id.my_store_color, "field 'addTvColor'");
    view = finder.findRequiredView(source, R.id.my_store_configuration_rel, "field 'addConfiguration' and method 'getAddConfiguration'");
    target.addConfiguration = finder.castView(view, R.id.my_store_configuration_rel, "field 'addConfiguration'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getAddConfiguration();
        }
      });
    view = finder.findRequiredView(source, R.id.my_store_configuration_text, "field 'addConfigContent'");
    target.addConfigContent = finder.castView(view, R.id.my_store_configuration_text, "field 'addConfigContent'");
    view = finder.findRequiredView(source, R.id.add_car_text_v5, "field 'addCarV5'");
    target.addCarV5 = finder.castView(view, R.id.add_car_text_v5, "field 'addCarV5'");
    view = finder.findRequiredView(source, R.id.my_store_photo_rel, "field 'addPhoto' and method 'getAddPhoto'");
    target.addPhoto = finder.castView(view, R.id.my_store_photo_rel, "field 'addPhoto'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getAddPhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.my_store_photo, "field 'addPhotoText'");
    target.addPhotoText = finder.castView(view, R.id.my_store_photo, "field 'addPhotoText'");
    view = finder.findRequiredView(source, R.id.add_car_city_edit, "field 'putCity'");
    target.putCity = finder.castView(view, R.id.add_car_city_edit, "field 'putCity'");
    view = finder.findRequiredView(source, R.id.my_store_edittext, "field 'other_option'");
    target.other_option = finder.castView(view, R.id.my_store_edittext, "field 'other_option'");
    // The submit button uses the same debounced listener, so two fast taps do not send the car
    // twice.
    view = finder.findRequiredView(source, R.id.add_car_submit_button, "field 'submitCar' and method 'getSubmit'");
    target.submitCar = finder.castView(view, R.id.add_car_submit_button, "field 'submitCar'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getSubmit();
        }
      });
    // The radio group and its buttons are only bound here; the activity sets its own
    // checked-change listener in initView.
    view = finder.findRequiredView(source, R.id.rgp_style, "field 'rgpStyle'");
    target.rgpStyle = finder.castView(view, R.id.rgp_style, "field 'rgpStyle'");
    view = finder.findRequiredView(source, R.id.my_store_radio_1, "field 'my_store_radio_1'");
    target.my_store_radio_1 = finder.castView(view, R.id.my_store_radio_1, "field 'my_store_radio_1'");
    view = finder.findRequiredView(source, R.id.my_store_radio_2, "field 'my_store_radio_2'");
    target.my_store_radio_2 = finder.castView(view, R.id.my_store_radio_2, "field 'my_store_radio_2'");
    view = finder.findRequiredView(source, R.id.my_store_configuration, "field 'my_store_configuration'");
    target.my_store_configuration = finder.castView(view, R.id.my_store_configuration, "field 'my_store_configuration'");
    // The hot-car row is bound without a click handler; only the checkbox state is read on submit.
    view = finder.findRequiredView(source, R.id.my_store_hot_car_rel, "field 'my_hot_car'");
    target.my_hot_car = finder.castView(view, R.id.my_store_hot_car_rel, "field 'my_hot_car'");
    view = finder.findRequiredView(source, R.id.hot_car_icon_check, "field 'hotBox'");
    target.hotBox = finder.castView(view, R.id.hot_car_icon_check, "field 'hotBox'");
  }

  /**
   * Clears every field inject set, in the same order. The views themselves are not touched, so the
   * click listeners stay on them.
   */
  @Override public void reset(T target) {
    target.priceEdit = null;
    target.addCar = null;
    target.addTvCar = null;
    target.addColor = null;
    target.addTvColor = null;
    target.addConfiguration = null;
    target.addConfigContent = null;
    target.addCarV5 = null;
    target.addPhoto = null;
    target.addPhotoText = null;
    target.putCity = null;
    target.other_option = null;
    target.submitCar = null;
    target.rgpStyle = null;
    target.my_store_radio_1 = null;
    target.my_store_radio_2 = null;
    target.my_store_configuration = null;
    target.my_hot_car = null;
    target.hotBox = null;
  }
}
