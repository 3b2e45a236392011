/*
 * Binds a NewOrderStatusFragment to its layout: five rl_status views, five account_status views, a
 * pull-to-refresh order list, an empty-list view, a no-network panel and a back button. inject
 * resolves each id in source through the finder and casts it into the named field. It stops with
 * an error at the first id the layout lacks or whose view has the wrong type. Two views also get
 * debouncing click listeners that call goBack and getNoNet, and reset nulls the fourteen fields
 * that inject writes.
 */
package com.taldabex.dealer.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldabex.dealer.R;

public class NewOrderStatusFragment$$ViewInjector<T extends NewOrderStatusFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines finds a view and then casts it into its field, and both steps quote the
    // field name so a failure points at the binding that broke.
    view = finder.findRequiredView(source, R.id.rl_status1, "field 'rl_status1'");
    target.rl_status1 = finder.castView(view, R.id.rl_status1, "field 'rl_status1'");
    view = finder.findRequiredView(source, R.id.rl_status2, "field 'rl_status2'");
    target.rl_status2 = finder.castView(view, R.id.rl_status2, "field 'rl_status2'");
    view = finder.findRequiredView(source, R.id.rl_status3, "field 'rl_status3'");
    target.rl_status3 = finder.castView(view, R.id.rl_status3, "field 'rl_status3'");
    view = finder.findRequiredView(source, R.id.rl_status4, "field 'rl_status4'");
    target.rl_status4 = finder.castView(view, R.id.rl_status4, "field 'rl_status4'");
    view = finder.findRequiredView(source, R.id.rl_status5, "field 'rl_status5'");
    target.rl_status5 = finder.castView(view, R.id.rl_status5, "field 'rl_status5'");
    view = finder.findRequiredView(source, R.id.account_status1, "field 'account_status1'");
    target.account_status1 = finder.castView(view, R.id.account_status1, "field 'account_status1'");
    view = finder.findRequiredView(source, R.id.account_status2, "field 'account_status2'");
    target.account_status2 = finder.castView(view, R.id.account_status2, "field 'account_status2'");
    view = finder.findRequiredView(source, R.id.account_status3, "field 'account_status3'");
    target.account_status3 = finder.castView(view, R.id.account_status3, "field 'account_status3'");
    view = finder.findRequiredView(source, R.id.account_status4, "field 'account_status4'");
    target.account_status4 = finder.castView(view, R.id.account_status4, "field 'account_status4'");
    view = finder.findRequiredView(source, R.id.account_status5, "field 'account_status5'");
    target.account_status5 = finder.castView(view, R.id.account_status5, "field 'account_status5'");
    // The field is named mPullRefreshListView but the id is lv_orderlist; only the id has to match
    // the layout, while the field name must match the fragment.
    view = finder.findRequiredView(source, R.id.lv_orderlist, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = finder.castView(view, R.id.lv_orderlist, "field 'mPullRefreshListView'");
    view = finder.findRequiredView(source, R.id.have_no_order, "field 'have_no_order'");
    target.have_no_order = finder.castView(view, R.id.have_no_order, "field 'have_no_order'");
    // order_no_wifi is the same id that the other fragments bind, here stored under the name
    // linearLayoutWifi.
    view = finder.findRequiredView(source, R.id.order_no_wifi, "field 'linearLayoutWifi'");
    target.linearLayoutWifi = finder.castView(view, R.id.order_no_wifi, "field 'linearLayoutWifi'");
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
    // btn_suibian gets a click binding only, so no field holds it and reset does not clear it.
    view = finder.findRequiredView(source, R.id.btn_suibian, "method 'getNoNet'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getNoNet();
        }
      });
  }

  /**
   * Clears each field set by inject so the fragment stops holding the views; any read after reset
   * sees null.
   */
  @Override public void reset(T target) {
    target.rl_status1 = null;
    target.rl_status2 = null;
    target.rl_status3 = null;
    target.rl_status4 = null;
    target.rl_status5 = null;
    target.account_status1 = null;
    target.account_status2 = null;
    target.account_status3 = null;
    target.account_status4 = null;
    target.account_status5 = null;
    target.mPullRefreshListView = null;
    target.have_no_order = null;
    target.linearLayoutWifi = null;
    target.title_back = null;
  }
}
