/*
 * Binds SimpleBrowserClient's views from its layout. inject looks up three required views by id,
 * casts them into the activity's fields, and attaches a debounced click handler to the retry
 * button that calls click(). reset clears the fields again.
 */
package com.taldabex.westore.client;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldabex.dealer.R;

public class SimpleBrowserClient$$ViewInjector<T extends com.taldabex.westore.client.SimpleBrowserClient> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wv_content, "field 'wv_content'");
    target.wv_content = finder.castView(view, R.id.wv_content, "field 'wv_content'");
    view = finder.findRequiredView(source, R.id.order_no_wifi, "field 'no_network'");
    target.no_network = finder.castView(view, R.id.order_no_wifi, "field 'no_network'");
    view = finder.findRequiredView(source, R.id.share_button_car_info, "field 'btnShared'");
    target.btnShared = finder.castView(view, R.id.share_button_car_info, "field 'btnShared'");
    // Only a listener is bound for this id and no field keeps the button, so reset leaves this
    // listener in place.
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
    target.no_network = null;
    target.btnShared = null;
  }
}
