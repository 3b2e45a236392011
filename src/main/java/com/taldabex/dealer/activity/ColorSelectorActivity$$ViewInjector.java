/*
 * Binds the views of ColorSelectorActivity. inject looks up each required view by resource id in
 * source, casts it and stores it in the matching field of target. It also wires the btn_suibian
 * view to call target.btnSuiBian through a click listener. reset later nulls the same eleven
 * fields, so the target stops holding the views.
 */
package com.taldabex.dealer.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldabex.dealer.R;

public class ColorSelectorActivity$$ViewInjector <T extends com.taldabex.dealer.activity.ColorSelectorActivity> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not found, so every view
    // bound here must exist in the layout being injected.
    view = (View) finder.findRequiredView(source, R.id.rg_group, "field 'rg_group'");
    target.rg_group = finder.castView(view, R.id.rg_group, "field 'rg_group'");
    view = (View) finder.findRequiredView(source, R.id.btn_all, "field 'btn_all'");
    target.btn_all = finder.castView(view, R.id.btn_all, "field 'btn_all'");
    view = (View) finder.findRequiredView(source, R.id.lv_carlist, "field 'lv_carlist'");
    target.lv_carlist = finder.castView(view, R.id.lv_carlist, "field 'lv_carlist'");
    view = (View) finder.findRequiredView(source, R.id.ll_caller, "field 'll_caller'");
    target.ll_caller = finder.castView(view, R.id.ll_caller, "field 'll_caller'");
    view = (View) finder.findRequiredView(source, R.id.ll_go_cart, "field 'll_go_cart'");
    target.ll_go_cart = finder.castView(view, R.id.ll_go_cart, "field 'll_go_cart'");
    view = (View) finder.findRequiredView(source, R.id.tv_cart_count, "field 'tv_cart_count'");
    target.tv_cart_count = finder.castView(view, R.id.tv_cart_count, "field 'tv_cart_count'");
    view = (View) finder.findRequiredView(source, R.id.tv_null_title, "field 'tv_null_title'");
    target.tv_null_title = finder.castView(view, R.id.tv_null_title, "field 'tv_null_title'");
    view = (View) finder.findRequiredView(source, R.id.tv_null_desc, "field 'tv_null_desc'");
    target.tv_null_desc = finder.castView(view, R.id.tv_null_desc, "field 'tv_null_desc'");
    view = (View) finder.findRequiredView(source, R.id.iv_null_ico, "field 'iv_null_ico'");
    target.iv_null_ico = finder.castView(view, R.id.iv_null_ico, "field 'iv_null_ico'");
    // The description names both the field and the method because this one view serves both
    // bindings.
    view = (View) finder.findRequiredView(source, R.id.btn_suibian, "field 'btn_suibian' and method 'btnSuiBian'");
    target.btn_suibian = finder.castView(view, R.id.btn_suibian, "field 'btn_suibian'");
    // The listener goes on the looked-up view itself. DebouncingOnClickListener drops a click that
    // follows too closely on one it has just delivered, so a quick double tap does not run
    // btnSuiBian twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btnSuiBian();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.ll_null, "field 'll_null'");
    target.ll_null = finder.castView(view, R.id.ll_null, "field 'll_null'");
  }

  /**
   * Clears only the field references. The click listener set in inject stays attached to the view.
   */
  public void reset(T target) {
    target.rg_group = null;
    target.btn_all = null;
    target.lv_carlist = null;
    target.ll_caller = null;
    target.ll_go_cart = null;
    target.tv_cart_count = null;
    target.tv_null_title = null;
    target.tv_null_desc = null;
    target.iv_null_ico = null;
    target.btn_suibian = null;
    target.ll_null = null;
  }
}
