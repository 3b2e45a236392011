/*
 * Binds CartActivity's title buttons. inject looks up the title_back1 and title_next1 views and
 * routes their clicks through debouncing listeners to onClick and on2HomeClick. reset does
 * nothing, so the listeners stay attached.
 */
package com.taldabex.dealer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldabex.dealer.R;

@SuppressWarnings("unchecked")
public class CartActivity$$ViewInjector<T extends CartActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout; the text names the bound
        // method for that error.
        view = finder.findRequiredView(source, R.id.title_back1, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.title_next1, "method 'on2HomeClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.on2HomeClick();
            }
        });
    }
    @Override public void reset(T target) {
    }
}
