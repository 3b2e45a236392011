/*
 * Binds a ShopsFragment to its layout: the wv_content view, the no-network panel, and the
 * title_back view, which is stored as goShop. Taps on title_back call goMyShop and taps on
 * btn_suibian call click, each through a debouncing listener, and reset nulls the three fields.
 */
package com.taldabex.dealer.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldabex.dealer.R;

public class ShopsFragment$$ViewInjector<T extends ShopsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_content, "field 'wv_content'");
    target.wv_content = finder.castView(view, R.id.wv_content, "field 'wv_content'");
    // The title_back id is stored in the goShop field, so taps on it run goMyShop rather than a
    // method named for going back.
    view = finder.findRequiredView(source, R.id.title_back, "field 'goShop' and method 'goMyShop'");
    target.goShop = finder.castView(view, R.id.title_back, "field 'goShop'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goMyShop();
        }
      });
    view = finder.findRequiredView(source, R.id.order_no_wifi, "field 'no_network'");
    target.no_network = finder.castView(view, R.id.order_no_wifi, "field 'no_network'");
    view = finder.findRequiredView(source, R.id.btn_suibian, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click();
        }
      });
  }

  @Override public void reset(T target) {
    target.wv_content = null;
    target.goShop = null;
    target.no_network = null;
  }
}
