/*
 * Binds SelectConfig's three injected view fields to views found by id in the given source, and
 * clears them again in reset. findRequiredView throws if an id is missing, using the description
 * string in its message, and castView casts to the field's type.
 */
package com.taldabex.westore;

import android.view.View;

import butterknife.ButterKnife;

import com.taldabex.dealer.R;

public class SelectConfig$$ViewInjector<T extends SelectConfig> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.elv_options, "field 'elv_options'");
        target.elv_options = finder.castView(view, R.id.elv_options, "field 'elv_options'");
        view = finder.findRequiredView(source, R.id.sv_scrollView, "field 'sv_scrollView'");
        target.sv_scrollView = finder.castView(view, R.id.sv_scrollView, "field 'sv_scrollView'");
        view = finder.findRequiredView(source, R.id.tv_no_package, "field 'tv_no_package'");
        target.tv_no_package = finder.castView(view, R.id.tv_no_package, "field 'tv_no_package'");
    }

    @Override
    public void reset(T target) {
        target.elv_options = null;
        target.sv_scrollView = null;
        target.tv_no_package = null;
    }
}
