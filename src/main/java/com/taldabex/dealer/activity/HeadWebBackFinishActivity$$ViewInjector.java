/*
 * Binds the activity's web view and no-network layout by resource id, then wires the retry button
 * to the activity's click method through a debouncing listener, which ignores a second tap that
 * arrives before the first is handled; reset nulls both view fields.
 */
package com.taldabex.dealer.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldabex.dealer.R;

// Generated code from Butter Knife. Do not modify!
public class HeadWebBackFinishActivity$$ViewInjector<T extends com.taldabex.dealer.activity.HeadWebBackFinishActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_content, "field 'wv_content'");
    target.wv_content = finder.castView(view, R.id.wv_content, "field 'wv_content'");
    view = finder.findRequiredView(source, R.id.order_no_wifi, "field 'no_network'");
    target.no_network = finder.castView(view, R.id.order_no_wifi, "field 'no_network'");
    // findRequiredView throws when an id is missing from the inflated layout, so the retry button
    // is required just like the two fields.
    view = finder.findRequiredView(source, R.id.btn_suibian, "method 'click'");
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
