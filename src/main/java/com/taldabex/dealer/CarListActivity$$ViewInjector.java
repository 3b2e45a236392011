/*
 * Binds CarListActivity's annotated view fields and its back-button handler. Each required view id
 * is looked up in the source and cast to its field's type, and the back button's click is routed
 * to the activity's onClick through a debouncing listener. inject must run after the activity's
 * layout is set, and reset clears the same fields.
 */
package com.taldabex.dealer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CarListActivity$$ViewInjector<T extends CarListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvs_carlist, "field 'lvCarList'");
    target.lvCarList = finder.castView(view, R.id.lvs_carlist, "field 'lvCarList'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.tv_menu, "field 'tv_menu'");
    target.tv_menu = finder.castView(view, R.id.tv_menu, "field 'tv_menu'");
    view = finder.findRequiredView(source, R.id.order_no_wifi, "field 'order_no_wifi'");
    target.order_no_wifi = finder.castView(view, R.id.order_no_wifi, "field 'order_no_wifi'");
    view = finder.findRequiredView(source, R.id.order_no, "field 'order_no'");
    target.order_no = finder.castView(view, R.id.order_no, "field 'order_no'");
    // The id btn_suibian feeds the field btn_resubmit, so the description string names the field
    // rather than the id.
    view = finder.findRequiredView(source, R.id.btn_suibian, "field 'btn_resubmit'");
    target.btn_resubmit = finder.castView(view, R.id.btn_suibian, "field 'btn_resubmit'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap on back calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  /**
   * Clears the seven view fields; the click listener set on the back button is left in place.
   */
  @Override public void reset(T target) {
    target.lvCarList = null;
    target.tv_title = null;
    target.tv_count = null;
    target.tv_menu = null;
    target.order_no_wifi = null;
    target.order_no = null;
    target.btn_resubmit = null;
  }
}
