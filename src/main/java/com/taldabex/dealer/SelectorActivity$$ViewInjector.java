/*
 * Binds SelectorActivity's layout views into its fields and wires its click handlers, using id
 * lookups against the source view hierarchy. inject goes through each id once. findRequiredView
 * fetches the view, castView assigns it to the matching field, and ids that have a handler get a
 * DebouncingOnClickListener that forwards the click to the activity method. reset nulls the nine
 * bound fields. The views that carry only click handlers have no field to clear.
 */
package com.taldabex.dealer;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

public class SelectorActivity$$ViewInjector<T extends SelectorActivity> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // The description string names the field or method this id serves, and the finder uses it in
    // its message when the view cannot be found or cast.
    view = finder.findRequiredView(source, R.id.gv_external, "field 'gv_external'");
    target.gv_external = finder.castView(view, R.id.gv_external, "field 'gv_external'");
    view = finder.findRequiredView(source, R.id.gv_interior, "field 'gv_interior'");
    target.gv_interior = finder.castView(view, R.id.gv_interior, "field 'gv_interior'");
    view = finder.findRequiredView(source, R.id.elv_options, "field 'elv_options'");
    target.elv_options = finder.castView(view, R.id.elv_options, "field 'elv_options'");
    view = finder.findRequiredView(source, R.id.btn_oversea, "field 'btn_oversea'");
    target.btn_oversea = finder.castView(view, R.id.btn_oversea, "field 'btn_oversea'");
    view = finder.findRequiredView(source, R.id.btn_domestic, "field 'btn_domestic'");
    target.btn_domestic = finder.castView(view, R.id.btn_domestic, "field 'btn_domestic'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tv_result'");
    target.tv_result = finder.castView(view, R.id.tv_result, "field 'tv_result'");
    // tv_rest serves both a field and a click method, so one lookup feeds both the assignment and
    // the listener.
    view = finder.findRequiredView(source, R.id.tv_rest, "field 'tv_rest' and method 'rest'");
    target.tv_rest = finder.castView(view, R.id.tv_rest, "field 'tv_rest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.rest();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_back_list, "field 'll_back_list' and method 'backCarList'");
    target.ll_back_list = finder.castView(view, R.id.ll_back_list, "field 'll_back_list'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.backCarList();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.tv_loading, "field 'loading'");
    // tv_language, btn_back and tv_menu are looked up only to attach click listeners; no field
    // receives them.
    view = finder.findRequiredView(source, R.id.tv_language, "method 'checkLanguage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // castParam turns the clicked View into the TextView parameter that checkLanguage
        // declares, describing argument 0 of doClick and argument 0 of checkLanguage.
        target.checkLanguage(finder.<android.widget.TextView>castParam(view, "doClick", 0, "checkLanguage", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_menu, "method 'menuClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.menuClick();
      }
    });
  }

  /**
   * Clears only the field references; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.gv_external = null;
    target.gv_interior = null;
    target.elv_options = null;
    target.btn_oversea = null;
    target.btn_domestic = null;
    target.tv_result = null;
    target.tv_rest = null;
    target.ll_back_list = null;
    target.loading = null;
  }
}
