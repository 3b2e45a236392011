/*
 * Connects a CarDetailActivity to its inflated layout. inject looks up each view by resource id
 * through the Finder, casts it to the field's declared type and stores it on the target. It also
 * wires three debounced click listeners that call back into target methods, and reset clears the
 * same fields again. inject has to run before the activity touches any of these fields, since they
 * stay null until then.
 */
package com.taldabex.dealer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldabex.dealer.R;
import com.taldabex.dealer.view.MyListView;
import com.taldabex.dealer.view.RoundImageView;

/**
 * Generic over T so that subclasses of CarDetailActivity reuse the same binding; every member it
 * touches must be reachable from this package, which is why the target's bound fields and methods
 * are not private.
 */
public class CarDetailActivity$$ViewInjector<T extends CarDetailActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup pairs an id with a description that Finder puts into its error if the view is
     * absent or of the wrong type, so a layout missing one of these ids fails here rather than
     * later through a null field.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name_cn, "field 'carName'");
        target.carName = (TextView) finder.castView(view, R.id.name_cn, "field 'carName'");
        // This view is both stored in a field and given a click handler, so one lookup serves both
        // and the description names both bindings.
        view = finder.findRequiredView(source, R.id.iv_car_detail_img, "field 'iv_car_detail_img' and method 'intoPic'");
        target.iv_car_detail_img = (ImageView) finder.castView(view, R.id.iv_car_detail_img, "field 'iv_car_detail_img'");
        // The debouncing listener drops clicks that arrive while an earlier one is still being
        // handled, so a quick double tap opens the picture screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.intoPic();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_cart_detail_price, "field 'tv_cart_detail_price'");
        target.tv_cart_detail_price = (TextView) finder.castView(view, R.id.tv_cart_detail_price, "field 'tv_cart_detail_price'");
        view = finder.findRequiredView(source, R.id.tv_cart_detail_count, "field 'tv_cart_detail_count'");
        target.tv_cart_detail_count = (TextView) finder.castView(view, R.id.tv_cart_detail_count, "field 'tv_cart_detail_count'");
        view = finder.findRequiredView(source, R.id.tv_code, "field 'tv_code'");
        target.tv_code = (TextView) finder.castView(view, R.id.tv_code, "field 'tv_code'");
        view = finder.findRequiredView(source, R.id.out_color, "field 'out_color'");
        target.out_color = (ImageView) finder.castView(view, R.id.out_color, "field 'out_color'");
        view = finder.findRequiredView(source, R.id.tv_out_color_text, "field 'tv_out_color_text'");
        target.tv_out_color_text = (TextView) finder.castView(view, R.id.tv_out_color_text, "field 'tv_out_color_text'");
        view = finder.findRequiredView(source, R.id.in_color, "field 'in_color'");
        // The layout view must really be a RoundImageView, and sn_plugin below a MyListView; a
        // plain ImageView here makes castView fail.
        target.in_color = (RoundImageView) finder.castView(view, R.id.in_color, "field 'in_color'");
        view = finder.findRequiredView(source, R.id.tv_in_color_text, "field 'tv_in_color_text'");
        target.tv_in_color_text = (TextView) finder.castView(view, R.id.tv_in_color_text, "field 'tv_in_color_text'");
        view = finder.findRequiredView(source, R.id.sn_plugin, "field 'sn_plugin'");
        target.sn_plugin = (MyListView) finder.castView(view, R.id.sn_plugin, "field 'sn_plugin'");
        view = finder.findRequiredView(source, R.id.ll_pk, "field 'll_pk'");
        target.ll_pk = (LinearLayout) finder.castView(view, R.id.ll_pk, "field 'll_pk'");
        view = finder.findRequiredView(source, R.id.tv_displacement, "field 'tv_displacement'");
        target.tv_displacement = (TextView) finder.castView(view, R.id.tv_displacement, "field 'tv_displacement'");
        view = finder.findRequiredView(source, R.id.tv_transmission, "field 'tv_transmission'");
        target.tv_transmission = (TextView) finder.castView(view, R.id.tv_transmission, "field 'tv_transmission'");
        view = finder.findRequiredView(source, R.id.tv_engine, "field 'tv_engine'");
        target.tv_engine = (TextView) finder.castView(view, R.id.tv_engine, "field 'tv_engine'");
        view = finder.findRequiredView(source, R.id.tv_car_lwh, "field 'tv_car_lwh'");
        target.tv_car_lwh = (TextView) finder.castView(view, R.id.tv_car_lwh, "field 'tv_car_lwh'");
        view = finder.findRequiredView(source, R.id.tv_drive, "field 'tv_drive'");
        target.tv_drive = (TextView) finder.castView(view, R.id.tv_drive, "field 'tv_drive'");
        view = finder.findRequiredView(source, R.id.tv_car_price, "field 'tv_car_price'");
        target.tv_car_price = (TextView) finder.castView(view, R.id.tv_car_price, "field 'tv_car_price'");
        view = finder.findRequiredView(source, R.id.car_scrollview, "field 'scrollView'");
        target.scrollView = (ScrollView) finder.castView(view, R.id.car_scrollview, "field 'scrollView'");
        // Bound only for its click; no field holds this view.
        view = finder.findRequiredView(source, R.id.btn_settings_next, "method 'btn_settings_next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.btn_settings_next();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_caller, "method 'btn_call'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.btn_call();
            }
        });
    }

    /**
     * Only the fields are nulled; the listeners set in inject stay attached to their views and
     * still reference target.
     */
    @Override public void reset(T target) {
        target.carName = null;
        target.iv_car_detail_img = null;
        target.tv_cart_detail_price = null;
        target.tv_cart_detail_count = null;
        target.tv_code = null;
        target.out_color = null;
        target.tv_out_color_text = null;
        target.in_color = null;
        target.tv_in_color_text = null;
        target.sn_plugin = null;
        target.ll_pk = null;
        target.tv_displacement = null;
        target.tv_transmission = null;
        target.tv_engine = null;
        target.tv_car_lwh = null;
        target.tv_drive = null;
        target.tv_car_price = null;
        target.scrollView = null;
    }
}
