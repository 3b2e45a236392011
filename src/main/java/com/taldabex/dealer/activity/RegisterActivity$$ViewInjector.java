/*
 * Binds RegisterActivity's four annotated views for ButterKnife: inject finds each view by id in
 * the given source and casts it to the field's type, while reset clears the same four fields. Each
 * lookup is a required one, and the quoted field name is the text the Finder uses to describe the
 * field.
 */
package com.taldabex.dealer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.taldabex.dealer.R;
import com.taldabex.dealer.view.TimeButton;

public class RegisterActivity$$ViewInjector<T extends com.taldabex.dealer.activity.RegisterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup makes the Finder fail when the id is absent from the layout, rather than
    // leaving the field null.
    view = (View) finder.findRequiredView(source, R.id.register_phone, "field 'phoneNumber'");
    target.phoneNumber = (EditText) finder.castView(view, R.id.register_phone, "field 'phoneNumber'");
    view = (View) finder.findRequiredView(source, R.id.register_number, "field 'number'");
    target.number = (EditText) finder.castView(view, R.id.register_number, "field 'number'");
    view = (View) finder.findRequiredView(source, R.id.register_number_button, "field 'numberBtn'");
    target.numberBtn = (TimeButton) finder.castView(view, R.id.register_number_button, "field 'numberBtn'");
    view = (View) finder.findRequiredView(source, R.id.register_button, "field 'Btn'");
    target.Btn = (Button) finder.castView(view, R.id.register_button, "field 'Btn'");
  }

  /**
   * This lets the activity drop its view references, and afterwards all four fields are null.
   */
  @Override public void reset(T target) {
    target.phoneNumber = null;
    target.number = null;
    target.numberBtn = null;
    target.Btn = null;
  }
}
