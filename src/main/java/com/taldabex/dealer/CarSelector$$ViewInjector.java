/*
 * Binds the selector's views from its inflated layout into its fields and wires three click
 * handlers back to its methods. inject looks up each view by resource id, casts it to the field's
 * declared type and assigns it. The descriptive string is only used in the error raised when a
 * view is absent or of the wrong type. reset clears the ten bound fields but leaves the click
 * listeners on the views.
 */
package com.taldabex.dealer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldabex.dealer.view.MyExpandableListView;
import com.taldabex.dealer.view.MyGridView;

public class CarSelector$$ViewInjector<T extends CarSelector> implements ButterKnife.Injector<T> {
    /**
     * Called through ButterKnife.inject with the selector as target and its popup content view as
     * source. Every lookup here is required, so a layout lacking any of these ids fails the whole
     * injection. The final target is captured by the listeners below.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gv_external, "field 'gv_external'");
        target.gv_external = finder.castView(view, R.id.gv_external, "field 'gv_external'");
        view = finder.findRequiredView(source, R.id.gv_interior, "field 'gv_interior'");
        target.gv_interior = finder.castView(view, R.id.gv_interior, "field 'gv_interior'");
        view = finder.findRequiredView(source, R.id.gv_model, "field 'gv_model'");
        target.gv_model = finder.castView(view, R.id.gv_model, "field 'gv_model'");
        view = finder.findRequiredView(source, R.id.gv_year_style, "field 'gv_year_style'");
        target.gv_year_style = finder.castView(view, R.id.gv_year_style, "field 'gv_year_style'");
        view = finder.findRequiredView(source, R.id.elv_options, "field 'elv_options'");
        target.elv_options = finder.castView(view, R.id.elv_options, "field 'elv_options'");
        view = finder.findRequiredView(source, R.id.btn_oversea, "field 'btn_oversea'");
        target.btn_oversea = finder.castView(view, R.id.btn_oversea, "field 'btn_oversea'");
        view = finder.findRequiredView(source, R.id.btn_domestic, "field 'btn_domestic'");
        target.btn_domestic = finder.castView(view, R.id.btn_domestic, "field 'btn_domestic'");
        view = finder.findRequiredView(source, R.id.tv_result, "field 'tv_result'");
        target.tv_result = finder.castView(view, R.id.tv_result, "field 'tv_result'");
        // The back-to-list view is both stored in a field and given a click handler, so one lookup
        // serves both. The debouncing listener drops repeat clicks that arrive before the previous
        // one has been handled.
        view = finder.findRequiredView(source, R.id.ll_back_list, "field 'll_back_list' and method 'backCarList'");
        target.ll_back_list = finder.castView(view, R.id.ll_back_list, "field 'll_back_list'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view) {
                        target.backCarList();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_loading, "field 'loading'");
        target.loading = finder.castView(view, R.id.tv_loading, "field 'loading'");
        // The language view has no field. Its handler passes the clicked view, cast to TextView,
        // so checkLanguage can read and rewrite that view's own tag and text.
        view = finder.findRequiredView(source, R.id.tv_language, "method 'checkLanguage'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0) {
                        target.checkLanguage(
                                (TextView) finder.castParam(p0, "doClick", 0, "checkLanguage", 0)
                        );
                    }
                });
        // The reset view is bound only for its click, so reset has nothing of it to clear.
        view = finder.findRequiredView(source, R.id.tv_rest, "method 'rest'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view) {
                        target.rest();
                    }
                });
    }

    @Override public void reset(T target) {
        target.gv_external = null;
        target.gv_interior = null;
        target.gv_model = null;
        target.gv_year_style = null;
        target.elv_options = null;
        target.btn_oversea = null;
        target.btn_domestic = null;
        target.tv_result = null;
        target.ll_back_list = null;
        target.loading = null;
    }
}
