/*
 * Binds the activity's options list: inject finds R.id.elv_options in the source, throwing if it
 * is absent, and assigns it to the target's elv_options; reset clears that reference.
 */
package com.taldabex.westore;

import android.view.View;

import butterknife.ButterKnife;

import com.taldabex.dealer.R;
import com.taldabex.dealer.view.MyExpandableListView;

public class SelectConfigActivity$$ViewInjector<T extends SelectConfigActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.elv_options, "field 'elv_options'");
    target.elv_options = finder.castView(view, R.id.elv_options, "field 'elv_options'");
  }

  @Override public void reset(T target) {
    target.elv_options = null;
  }
}
