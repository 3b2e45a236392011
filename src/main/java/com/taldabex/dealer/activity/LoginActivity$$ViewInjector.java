/*
 * Binds the login screen's eight view fields to views in a layout, and can clear them again.
 * inject finds each id under the source and casts it to the field's declared type. reset sets the
 * same eight fields to null, so the target stops holding references to those views.
 */
package com.taldabex.dealer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldabex.dealer.R;
import com.taldabex.dealer.view.TimeButton;

/**
 * The bound on T lets this class write LoginActivity's package-visible and protected fields
 * directly, so the injected fields there must not become private.
 */
public class LoginActivity$$ViewInjector<T extends com.taldabex.dealer.activity.LoginActivity> implements ButterKnife.Injector<T> {
  @Override  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first looks the view up, failing with the quoted field description if the id is
    // absent, then casts it to the field's type. For example, register_number_button becomes a
    // TimeButton.
    view = finder.findRequiredView(source, R.id.register_phone, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.register_phone, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.reg_number_button, "field 'regNumber'");
    target.regNumber = finder.castView(view, R.id.reg_number_button, "field 'regNumber'");
    view = finder.findRequiredView(source, R.id.register_number, "field 'number'");
    target.number = finder.castView(view, R.id.register_number, "field 'number'");
    view = finder.findRequiredView(source, R.id.register_number_button, "field 'numberBtn'");
    target.numberBtn = finder.castView(view, R.id.register_number_button, "field 'numberBtn'");
    view = finder.findRequiredView(source, R.id.login_button, "field 'Btn'");
    target.Btn = finder.castView(view, R.id.login_button, "field 'Btn'");
    view = finder.findRequiredView(source, R.id.no_login_button, "field 'no_Btn'");
    target.no_Btn = finder.castView(view, R.id.no_login_button, "field 'no_Btn'");
    view = finder.findRequiredView(source, R.id.tv_new_register, "field 'tv_new_register'");
    target.tv_new_register = finder.castView(view, R.id.tv_new_register, "field 'tv_new_register'");
    view = finder.findRequiredView(source, R.id.iv_bander, "field 'imgBander'");
    target.imgBander = finder.castView(view, R.id.iv_bander, "field 'imgBander'");
  }

  /**
   * Clears the same eight fields that inject sets, leaving no view references on the target.
   */
  @Override  public void reset(T target) {
    target.phoneNumber = null;
    target.regNumber = null;
    target.number = null;
    target.numberBtn = null;
    target.Btn = null;
    target.no_Btn = null;
    target.tv_new_register = null;
    target.imgBander = null;
  }
}
