/*
 * Wires a UserFragment to its layout: twelve views are found by id in source, cast and stored in
 * fields. Ten views get debouncing click listeners that each call one method on the target.
 * Lookups run in a fixed order, and the first missing or mistyped view ends inject with an error.
 * reset clears only the twelve fields, and the six views bound just for clicks have no field and
 * keep their listeners.
 */
package com.taldabex.dealer.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taldabex.dealer.R;

public class UserFragment$$ViewInjector<T extends UserFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_money, "field 'll_money'");
    target.ll_money = finder.castView(view, R.id.ll_money, "field 'll_money'");
    // The field and the listener share one found View, so the stored rl_we_store and the source of
    // goStore clicks are the same object.
    view = finder.findRequiredView(source, R.id.rl_we_store, "field 'rl_we_store' and method 'goStore'");
    target.rl_we_store = finder.castView(view, R.id.rl_we_store, "field 'rl_we_store'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goStore();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_westore_title, "field 'tv_westore_title'");
    target.tv_westore_title = finder.castView(view, R.id.tv_westore_title, "field 'tv_westore_title'");
    view = finder.findRequiredView(source, R.id.order_no_wifi, "field 'linearLayoutWifi'");
    target.linearLayoutWifi = finder.castView(view, R.id.order_no_wifi, "field 'linearLayoutWifi'");
    // Here btn_suibian is also kept in a field, unlike in the other fragments, so UserFragment can
    // reach that view directly while getNoNet still handles its clicks.
    view = finder.findRequiredView(source, R.id.btn_suibian, "field 'btn' and method 'getNoNet'");
    target.btn = finder.castView(view, R.id.btn_suibian, "field 'btn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getNoNet();
        }
      });
    // These lookups have no click binding; the views are only stored in fields for the fragment's
    // own use.
    view = finder.findRequiredView(source, R.id.fl_head_content, "field 'headContent'");
    target.headContent = finder.castView(view, R.id.fl_head_content, "field 'headContent'");
    view = finder.findRequiredView(source, R.id.user_scrollview, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.user_scrollview, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.new_icon, "field 'new_icon'");
    target.new_icon = finder.castView(view, R.id.new_icon, "field 'new_icon'");
    view = finder.findRequiredView(source, R.id.ll_guide, "field 'll_guide' and method 'goNewGuide'");
    target.ll_guide = finder.castView(view, R.id.ll_guide, "field 'll_guide'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goNewGuide();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_new_version, "field 'rl_new_version'");
    target.rl_new_version = finder.castView(view, R.id.rl_new_version, "field 'rl_new_version'");
    view = finder.findRequiredView(source, R.id.update_tv, "field 'update_tv'");
    target.update_tv = finder.castView(view, R.id.update_tv, "field 'update_tv'");
    view = finder.findRequiredView(source, R.id.order_collection, "field 'order_collection' and method 'goOrderList'");
    target.order_collection = finder.castView(view, R.id.order_collection, "field 'order_collection'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goOrderList();
        }
      });
    // From here to the end of inject each view is bound for its click only, so no field is written
    // for ll_about through rl_search_notes.
    view = finder.findRequiredView(source, R.id.ll_about, "method 'goAboutUs'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goAboutUs();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_suggest, "method 'goSuggest'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goSuggest();
        }
      });
    // Unlike every other handler in these bindings, callUs receives the clicked view p0 as its
    // argument.
    view = finder.findRequiredView(source, R.id.ll_server, "method 'callUs'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.callUs(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_more, "method 'goMore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goMore();
        }
      });
    // rl_collection calls goCart and order_collection above calls goOrderList; the method named in
    // the quoted description is what runs, whatever the id suggests.
    view = finder.findRequiredView(source, R.id.rl_collection, "method 'goCart'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goCart();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_search_notes, "method 'goSearchNotes'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goSearchNotes();
        }
      });
  }

  /**
   * Clears exactly the twelve fields that inject set, in the same order; the six click-only views
   * are left as they are, with their listeners.
   */
  @Override public void reset(T target) {
    target.ll_money = null;
    target.rl_we_store = null;
    target.tv_westore_title = null;
    target.linearLayoutWifi = null;
    target.btn = null;
    target.headContent = null;
    target.scroll = null;
    target.new_icon = null;
    target.ll_guide = null;
    target.rl_new_version = null;
    target.update_tv = null;
    target.order_collection = null;
  }
}
