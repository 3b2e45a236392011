/*
 * Binds BrowserClient's web view and no-network layout by resource id and wires the btn_suibian
 * button to the activity's click method. reset nulls the two fields but leaves the listener on the
 * button.
 */
package com.taldabex.dealer.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldabex.dealer.R;

public class BrowserClient$$ViewInjector<T extends com.taldabex.dealer.activity.BrowserClient> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_content, "field 'wv_content'");
    target.wv_content = finder.castView(view, R.id.wv_content, "field 'wv_content'");
    view = finder.findRequiredView(source, R.id.order_no_wifi, "field 'no_network'");
    target.no_network = finder.castView(view, R.id.order_no_wifi, "field 'no_network'");
    view = finder.findRequiredView(source, R.id.btn_suibian, "method 'click'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches target.click only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click();
        }
      });
  }

  @Override public void reset(T target) {
    target.wv_content = null;
    target.no_network = null;
  }
}
