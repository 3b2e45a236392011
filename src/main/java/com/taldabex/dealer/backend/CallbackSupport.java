/*
 * Serves as the base for Retrofit callbacks: subclasses supply success, and failure dismisses any
 * progress HUD, reads message and errorCode from the error body and reacts by HTTP status. A 415
 * opens the dealer upload screen, the login screen or a registration dialog depending on
 * errorCode. A 501 with one specific code keeps the body's data object instead of toasting, and
 * other statuses toast the message. Parsed values stay in protected fields for subclasses.
 */
package com.taldabex.dealer.backend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.activity.LoginActivity;
import com.taldabex.dealer.activity.UpLoadDealerActivity;
import com.taldabex.dealer.util.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;

public abstract class CallbackSupport<T> implements Callback<T> {

	protected Context context;
	public ProgressHUD progressHUD = null;
	/**
	 * Stored for subclasses together with arg; failure never reads either.
	 */
	protected Integer tag;
	
	protected View view;
	/**
	 * Set only on a 501 whose errorCode is exception.illegal.argument.car; no path clears it, so a
	 * reused instance keeps an earlier value.
	 */
	protected JSONObject data = null;
	protected int statusCode = 0;
	protected String message = null;
	protected String arg = null;
	protected String status = null;
	protected String errorcode = null;
	protected String header = null;

	public CallbackSupport(Context context) {
		this.context = context;
	}

	public CallbackSupport(ProgressHUD progressHUD, Context context) {
		this.progressHUD = progressHUD;
		this.context = context;
	}

	public CallbackSupport(ProgressHUD progressHUD, Context context,
			View v) {
		this.progressHUD = progressHUD;
		this.context = context;
		this.view = v;
	}

	public CallbackSupport(ProgressHUD progressHUD, Context context,
			Integer tag) {
		this.progressHUD = progressHUD;
		this.context = context;
		this.tag = tag;
	}

	public CallbackSupport(ProgressHUD progressHUD, Context context,
			Integer tag, String arg) {
		this.progressHUD = progressHUD;
		this.context = context;
		this.tag = tag;
		this.arg = arg;
	}

	@Override
	public void failure(RetrofitError error) {

		if (progressHUD != null) {
			progressHUD.dismiss();
		}

		// Without a response, as on a network error, only the HUD is dismissed and no toast
		// appears.
		if (error.getResponse() != null) {
			try {
				statusCode = error.getResponse().getStatus();
				String jsonString = (String) error.getBodyAs(String.class);

				JSONObject json = null;
				if(jsonString != null){
					// Parsing needs the substring message somewhere in the body, so a body
					// carrying only errorCode leaves both message and errorcode null.
					if(jsonString.contains("message")){
						json = JSONObjectInstrumentation.init(jsonString);
					}
				}
				// getString throws when the key is absent, as when message appears only inside
				// another value; the catch below then skips all routing.
				message = json != null ? json.getString("message") : null;
				errorcode = (json != null && jsonString.contains("errorCode")) ? json
						.getString("errorCode") : null;

				// 415: the errorCode decides between dealer upload, login and registration
				if (statusCode == 415) {

					if (errorcode != null && "003".equals(errorcode)) {
						status = json != null ? json.getString("status") : null;
						// NEW and AUDIT_REJECTED both open the upload screen; any other status
						// falls back to the toast.
						if (status != null && "NEW".equals(status)) {
							context.startActivity(new Intent(context,
									UpLoadDealerActivity.class));
						} else if (status != null && "AUDIT_REJECTED".equals(status)) {
							context.startActivity(new Intent(context,
									UpLoadDealerActivity.class));
						} else {
							displayMessage();
						}
					} else if (errorcode != null && "001".equals(errorcode)) {
						context.startActivity(new Intent(context,
								LoginActivity.class));
						displayMessage();
					} else if (errorcode != null && "002".equals(errorcode)) {
						context.startActivity(new Intent(context,
								LoginActivity.class));
						displayMessage();
					
					} else if (errorcode != null && "007".equals(errorcode)) {
						// Needs the context to be an Activity for its layout inflater; a 415 with
						// an errorCode other than 001, 002, 003 or 007 does nothing.
						DialogUtils.showRegistryConfirmDialog(
								((Activity) context).getLayoutInflater(),
								context);
					}
				} else if (statusCode == 501) {
					if ("exception.illegal.argument.car".equals(errorcode)) {
						// json is non-null here because errorcode matched; the message is only
						// logged, not shown.
						data = json.getJSONObject("data");
						Log.d("501","-----1"+message);
					}else{
						Log.d("501","-----2"+message);
						displayMessage();
					}
				} else {
					displayMessage();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// The stack trace is printed whether parsing succeeded or threw.
				if (error != null) {
					try {
						error.printStackTrace();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void displayMessage() {

		if (message != null) {
			ToastUtil.showCenter(context, message, Toast.LENGTH_SHORT);
		}

	}
}
