/*
 * Verifies a phone number and signs the user in. A tap on the code button asks the backend for a
 * "REGISTER" code, starts a 60-second countdown on the button, and registers an SmsContent
 * observer on the SMS provider with the code field. A tap on the register button posts a login
 * request carrying the phone, the code and the push and device identifiers. On success it stores
 * the tokens, reinitialises the HTTP client and uses forward to reach the screen chosen by the
 * "back" extra. The title back button and the hardware back key both return to HomeActivity, and
 * the code in onTextChanged swaps the button backgrounds as the fields fill.
 */
package com.taldabex.dealer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.SMSRead.SmsContent;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.json.AccessToken;
import com.taldabex.dealer.json.MobileInfo;
import com.taldabex.dealer.json.register;
import com.taldabex.dealer.util.DialogUtils;
import com.taldabex.dealer.view.TimeButton;

import common.retrofit.RTHttpClient;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 用户登录界面
 */
public class RegisterActivity extends BaseTitleActivity implements View.OnClickListener, TextWatcher {
	/**
	 * This is replaced in initView by the "back" extra and is read only by forward to pick the
	 * screen shown after login.
	 */
	private int BACK_VALUE = BACK_HOME;
	public static final String BACK = "back";
	public static final int BACK_HOME = 1;
	public static final int BACK_CAR_TYPE_DETAIL = 2;
	public static final int BACK_CAR_SELECTOR = 3;
	public static final int BACK_ORDER = 4;
	public static final int BACK_ = 5;
	private String typeId = null;
	private int activity = 1;
	Handler myHandler;
	private MobileInfo mobileInfo;
	private String fromSource = null;

	private TextView tvConnect;
	private TextView textView;
	/** The SMS observer of the last code request; unregistered on the next request and at destroy. */
	private SmsContent content;

	@InjectView(R.id.register_phone)
	protected EditText phoneNumber;
	@InjectView(R.id.register_number)
	protected EditText number;
	@InjectView(R.id.register_number_button)
	protected TimeButton numberBtn;
	@InjectView(R.id.register_button)
	protected Button Btn;

	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.activity_register);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// initView adds the text watcher to number before ButterKnife.inject runs, so the field is
		// looked up here first.
		number = (EditText) this.findViewById(R.id.register_number);

		textView = (TextView) this.findViewById(R.id.law);
		tvConnect = (TextView) this.findViewById(R.id.tv_connect);

		textView.setOnClickListener(this);
		tvConnect.setOnClickListener(this);

		myHandler = new Handler();
	}

	@Override
	protected void initView() {
		super.setTitleText("验证手机");
		activity = getIntent().getIntExtra("acyivity", 1);
		// A missing "back" extra leaves BACK_HOME, which forward treats the same as any value it
		// does not recognise.
		BACK_VALUE = getIntent().getIntExtra(BACK, BACK_HOME);
		fromSource = getIntent().getStringExtra("fromSource");
		typeId = getIntent().getStringExtra("typeId");

		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, HomeActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// phoneNumber is looked up by hand for the same reason, and the inject call below then
		// sets all four fields again from the same ids.
		phoneNumber = (EditText) this.findViewById(R.id.register_phone);
		phoneNumber.addTextChangedListener(this);
		number.addTextChangedListener(this);

		ButterKnife.inject(this, this);
		phoneNumber.setFocusable(true);
		phoneNumber.setFocusableInTouchMode(true);
		phoneNumber.requestFocus();

		numberBtn.setOnClickListener(this);
		Btn.setOnClickListener(this);
		
		// The keyboard is requested 500 ms later from the Timer's own background thread, after
		// focus has gone to phoneNumber.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) phoneNumber.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(phoneNumber, 0);
			}
		}, 500);
	}

	/**
	 * Requests a code for the typed phone number and moves focus to the code field. An SmsContent
	 * observer on the SMS provider is registered on every call, in place of the previous one.
	 */
	public void obtionNumber() {
		CarService service = RTHttpClient.create(CarService.class);
		String phoneNum = phoneNumber.getText().toString();
		number.requestFocus();
		service.readRegisterNum(phoneNum, "REGISTER", new CallbackSupport<register>(this) {

			@Override
			public void success(register r, Response response) {
				// 60 * 1000 gives a countdown of 60000 ms, and it starts only once the server has
				// accepted the code request.
				numberBtn.setTextBefore("").setTextAfter("").setLenght(60 * 1000);
			}

		});
		// Dropping the old observer first means repeated taps leave just one observer registered,
		// and that is the one onDestroy unregisters.
		if (content != null) {
			getContentResolver().unregisterContentObserver(content);
		}
		// The observer gets a new Handler that belongs to the main thread, since this runs from
		// onClick, together with the code field.
		content = new SmsContent(RegisterActivity.this, new Handler(), number);
		Uri uri = Uri.parse("content://sms/");
		getContentResolver().registerContentObserver(uri, true, content);
	}

	public void logins() {
		// The request goes out 200 ms after the tap, on the main-thread handler, and the fields
		// are read then, not at the moment of the tap.
		myHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CarService service = RTHttpClient.create(CarService.class);
				String mobile = phoneNumber.getText().toString().trim();
				String authCode = number.getText().toString().trim();
				mobileInfo = new MobileInfo();
				mobileInfo.setAuthCode(authCode);
				mobileInfo.setMobile(mobile);
				mobileInfo.setUserId(GLApplication.bdPush.getUserId());
				mobileInfo.setChannelId(GLApplication.bdPush.getChannelId());
				mobileInfo.setAdid(GLApplication.bdPush.getAdid());
				mobileInfo.setImei(GLApplication.Imei);
				mobileInfo.setPlatform("ANDROID");
				service.login(mobileInfo, new CallbackSupport<AccessToken>(RegisterActivity.this) {
					@Override
					public void success(AccessToken r, Response response) {
						// commit writes synchronously, so the tokens are stored before the client
						// is reinitialised and before the next screen opens.
						SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("access_token", r.getAccess_token());
						editor.putString("refresh_token", r.getRefresh_token());
						editor.putString("fast_experience", "false");
						editor.commit();
						RTHttpClient.init(Constant.URL_BASE_TEST, RegisterActivity.this);
						/* 跳转之前的页面 */
						forward();
						finish();
					}

					@Override
					public void failure(RetrofitError error) {
						if (progressHUD != null) {
							progressHUD.dismiss();
						}
						// Errors with no HTTP response, such as network failures, only dismiss the
						// progress HUD. A body that does not contain "message" leaves message
						// null, and the toast then reads "null". A body that contains the text but
						// lacks the key makes getString throw, and no toast appears.
						if (error.getResponse() != null) {
							String bodyString = (String) error.getBodyAs(String.class);
							try {
								JSONObject jsonObject = null;
								if (null != bodyString && bodyString.contains("message")) {
									jsonObject = new JSONObject(bodyString);
								}
								String message = null;
								if (null != jsonObject) {
									message = jsonObject.getString("message");
								}
								Toast toast = Toast.makeText(getApplicationContext(), message + "", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}, 200);
	}

	private void forward() {
		// After login, BACK_CAR_TYPE_DETAIL only closes this screen and BACK_ does nothing here,
		// although the caller still finishes. BACK_CAR_SELECTOR opens ColorSelectorActivity with
		// typeId and the "OVERSEA" source, and BACK_HOME or any unknown value opens HomeActivity.
		switch (BACK_VALUE) {
		case BACK_CAR_TYPE_DETAIL:
			finish();
			break;
		case BACK_CAR_SELECTOR:
			startActivity(new Intent(this, ColorSelectorActivity.class).putExtra("typeId", typeId).putExtra("fromSource", "OVERSEA"));
			finish();
			break;
		case BACK_:
			break;
		case BACK_HOME:
		default:
			startActivity(new Intent(this, HomeActivity.class));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown button and the SMS observer before the activity is torn down.
		numberBtn.onDestroy();
		if (content != null) {
			getContentResolver().unregisterContentObserver(content);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// One handler serves the code button, the contact text, the register button and the law
		// text, and it dispatches on the clicked view's id.
		switch (v.getId()) {
		case R.id.register_number_button:
			obtionNumber();
			break;
		case R.id.tv_connect:
			DialogUtils.showDialogs(getLayoutInflater(), this);
			break;
		case R.id.register_button:
			logins();
			break;
		case R.id.law:
			Intent intent = new Intent(this, LawActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Both fields share this watcher, so s may come from either field. Reaching 11 characters
		// with the phone field focused lights the code button and drops the phone focus. A length
		// of 1 to 10 lights the register button only while the code field is focused. The last
		// branch is reached only at length 0, where clearing the phone field greys the code
		// button.
		if (s.length() == 11) {
			if (phoneNumber.isFocused()) {
				numberBtn.setBackgroundResource(R.drawable.btn_cart_bg_selector);
			}
			phoneNumber.clearFocus();
		} else if (s.length() > 0) {
			if (number.isFocused()) {
				Btn.setBackgroundResource(R.drawable.btn_cart_bg_selector);
			}
		} else if (s.length() < 11) {
			if (phoneNumber.isFocused()) {
				numberBtn.setBackgroundColor(getResources().getColor(R.color.gray_black));
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 点击返回键 回到首页
	 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFinish = false;

		// Only the first, non-repeated back press is handled: it opens HomeActivity, finishes and
		// returns true to consume the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();

			isFinish = true;
		} else {
			isFinish = super.onKeyDown(keyCode, event);
		}
		return isFinish;
	}
}
