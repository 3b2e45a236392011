/*
 * Login screen that signs in with a phone number plus SMS code, or with a trial login that needs
 * neither. Every click goes through onClick: the code button asks the server for a code in
 * obtionNumber, the login button wipes cached session data and posts a delayed login in logins,
 * and the trial button posts a trial request in testLogins. Both logins store the returned tokens
 * in the "userInfo" preferences, reinitialise the HTTP client and then call getState. getState
 * fetches the account status, opens an upload or home screen and finishes this one. onTextChanged,
 * shared by both EditTexts, switches buttons on and off by text length and focus.
 */
package com.taldabex.dealer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.BaiduyunPull.PushTestReceiver;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.backend.UserService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.bean.TimeType;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.dealer.json.AccessToken;
import com.taldabex.dealer.json.MobileInfo;
import com.taldabex.dealer.json.OrderLogisticsInitialInfo;
import com.taldabex.dealer.json.register;
import com.taldabex.dealer.model.UserAuthResult;
import com.taldabex.dealer.util.DialogUtils;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.dealer.view.ImageWidthHeight;
import com.taldabex.dealer.view.TimeButton;
import com.taldabex.westore.bean.MyCarListInfo;
import com.taldabex.westore.bean.Store;

import common.retrofit.RTHttpClient;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 登陆界面
 */
@SuppressWarnings("ALL")
public class LoginActivity extends BaseTitleActivity implements View.OnClickListener, TextWatcher {
    @InjectView(R.id.iv_bander)
    protected ImageView imgBander;
    @InjectView(R.id.register_phone)
    protected EditText phoneNumber;
    @InjectView(R.id.reg_number_button)
    Button regNumber;
    @InjectView(R.id.register_number)
    protected EditText number;
    @InjectView(R.id.register_number_button)
    protected TimeButton numberBtn;
    @InjectView(R.id.login_button)
    protected Button Btn;
    @InjectView(R.id.no_login_button)
    protected TextView no_Btn;
    @InjectView(R.id.tv_new_register)
    protected TextView tv_new_register;
    private long exitTime = 0;
    private TextView tvConnect;
    /**
     * Created only in getState; the login failure handlers dismiss it when it exists.
     */
    ProgressHUD progressHUD = null;
    /**
     * Read from the launching Intent extras "info" and "back", each 1 when absent. success goes to
     * HomeActivity as "sure" and becomes 2 after a trial login; back is forwarded to the upload
     * screens.
     */
    private int success=1,back=1;
    /**
     * Built in initView. exit overwrites its session entries, and a successful login stores the
     * phone under "phone".
     */
    private ICache cache;
    Handler myHandler;
    private MobileInfo mobileInfo;
    private ImageView ivBander;
    private LinearLayout lltBaitiao,lltWuliu,lltXinyong,lltBaoguan;
    int mScreentWidth;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_register);
        GLApplication.getInstance().addActivity(this);
        // tv_connect is looked up by hand rather than injected. The underline flag draws it like a
        // link, and a click opens the dialog from onClick.
        tvConnect = (TextView) findViewById(R.id.tv_connect);
        tvConnect.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvConnect.setOnClickListener(this);
        // Created on the thread running setContentView; logins and testLogins post their network
        // work on it after a 200 ms delay.
        myHandler = new Handler();
    }

    /**
     * Overwrites the four cached session entries with empty objects and sets both stored tokens to
     * "not-valid", so no earlier session's data outlives a new login attempt. logins calls this
     * before sending its request; commit writes the preferences synchronously.
     */
    private void exit() {
        cache.saveData("userauthResult", new UserAuthResult());
        cache.saveData("carManageInfos", new MyCarListInfo());
        cache.saveData("store", new Store());
        cache.saveData("orderList", new OrderLogisticsInitialInfo());
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("access_token", "not-valid");
        editor.putString("refresh_token", "not-valid");
        editor.commit();
    }

    @Override
    protected void initView() {
        // Injection has to happen before any injected field, such as phoneNumber or number, is
        // used below; otherwise those fields are still null.
        ButterKnife.inject(this, this);
        super.setTitleText("登录");
        // Cache calls go through the proxy around ICacheImpl; entries saved here are given a
        // 9999-day cache time.
        cache = (ICache) new GLCacheProxy(new ICacheImpl(this)).getProxy();
        cache.setCacheTime(9999, TimeType.day);
        res = new register();
        title_back.setVisibility(View.VISIBLE);
        // The title back arrow does the same as the hardware back key in onKeyDown: it opens
        // HomeActivity with sure=1 and closes this screen.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("点击返回1");
                startActivity(new Intent(LoginActivity.this, HomeActivity.class).putExtra("sure", 1));
                finish();
                System.out.println("点击返回");
            }
        });
        ivBander = (ImageView) findViewById(R.id.iv_bander);
        lltBaitiao = (LinearLayout) findViewById(R.id.llt_baitiao);
        lltWuliu = (LinearLayout) findViewById(R.id.llt_wuliu);
        lltXinyong = (LinearLayout) findViewById(R.id.llt_xinyong);
        lltBaoguan = (LinearLayout) findViewById(R.id.llt_baoguan);

        ivBander.setOnClickListener(this);
        lltBaitiao.setOnClickListener(this);
        lltWuliu.setOnClickListener(this);
        lltXinyong.setOnClickListener(this);
        lltBaoguan.setOnClickListener(this);

        phoneNumber.addTextChangedListener(this);
        phoneNumber.setOnClickListener(this);
        number.addTextChangedListener(this);
        number.setOnClickListener(this);
        ButterKnife.inject(this, this);
        // Both inputs start non-focusable. onClick makes each one focusable when it is tapped, and
        // obtionNumber makes number focusable once a code is sent.
        phoneNumber.setFocusable(false);
        phoneNumber.setFocusableInTouchMode(false);
        number.setFocusable(false);
        number.setFocusableInTouchMode(false);
        regNumber.setOnClickListener(this);
        numberBtn.setOnClickListener(this);
        Btn.setOnClickListener(this);
        no_Btn.setOnClickListener(this);
        tv_new_register.setOnClickListener(this);
        success = getIntent().getIntExtra("info",1);
        back = getIntent().getIntExtra("back",1);

        // After 500 ms, asks the input method to show the keyboard for phoneNumber. The task runs
        // on the Timer's own thread, not the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) phoneNumber
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(phoneNumber, 0);
            }
        }, 500);

        // The banner keeps a width-to-height ratio of 3.76. For example, a width of 1080 gives
        // 287.23, which the int cast truncates to a height of 287.
        int itemWidth = ImageWidthHeight.getItemWidth(this, mScreentWidth, 0);
        double c = itemWidth / 3.76;
        imgBander.setLayoutParams(new LinearLayout.LayoutParams(
                itemWidth, ((int) c)));
    }

    /**
     * Starts as an empty register from initView; obtionNumber replaces it with each non-null
     * response.
     */
    register res;

    /**
     * Requests a code for the entered phone with purpose "LOGIN", after checking the network. The
     * callback treats a null body as success and moves the user on to entering the code. A
     * non-null body is kept in res and checked for the "007" error code.
     */
    public void obtionNumber() {
        if (!VerifitionUtil.isNetworkAvailable(LoginActivity.this)) {
            ToastUtil.showCenter(LoginActivity.this, R.string.network_error, Toast.LENGTH_LONG);
        } else {
            CarService carService = RTHttpClient.create(CarService.class);
            final String phone = phoneNumber.getText().toString();
            carService.readRegisterNum(phone, "LOGIN", new CallbackSupport<register>(LoginActivity.this) {
                @Override
                public void success(register register, Response response) {
                    // The null-body branch hides the request button, enables numberBtn and clicks
                    // it. It then makes number focusable and focused, and gives numberBtn empty
                    // before and after texts and a length of 60 * 1000.
                    if (register==null){
                        regNumber.setVisibility(View.GONE);
                        numberBtn.setEnabled(true);
                        numberBtn.performClick();
                        number.setFocusable(true);
                        number.setFocusableInTouchMode(true);
                        number.requestFocus();
                        numberBtn.setTextBefore("").setTextAfter("").setLenght(60 * 1000);
                    }else {
                        res = register;
                        // Only the error code "007" gets a reaction here, the registry confirm
                        // dialog; any other code in a non-null body shows nothing.
                        if(register.getData_error_code().equals("007")) {
                            DialogUtils.showRegistryConfirmDialog(getLayoutInflater(), LoginActivity.this);
                        }
                    }
                }
            });
        }
    }

    /**
     * 正常登陆
     */
    public void logins() {
        // exit runs before the request is even posted, so by the time the server answers, the old
        // tokens have already been replaced with "not-valid", whether or not the login succeeds.
        exit();
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!VerifitionUtil.isNetworkAvailable(LoginActivity.this)) {
                    ToastUtil.showCenter(LoginActivity.this, R.string.network_error, Toast.LENGTH_LONG);
                } else {
                    CarService carService = RTHttpClient.create(CarService.class);
                    // Both values are trimmed, so surrounding spaces typed into either field are
                    // not sent.
                    final String mobile = phoneNumber.getText().toString().trim();
                    String authCode = number.getText().toString().trim();
                    mobileInfo = new MobileInfo();
                    // PushTestReceiver.info is static; until it is set, the three push identifiers
                    // are sent as empty strings.
                    if (PushTestReceiver.info == null) {
                        mobileInfo.setUserId("");
                        mobileInfo.setChannelId("");
                        mobileInfo.setAdid("");
                    } else {
                        mobileInfo.setUserId(PushTestReceiver.info.getUserId());
                        mobileInfo.setChannelId(PushTestReceiver.info.getChannelId());
                        mobileInfo.setAdid(PushTestReceiver.info.getAdid());
                    }
                    mobileInfo.setAuthCode(authCode);
                    mobileInfo.setMobile(mobile);
                    mobileInfo.setImei(GLApplication.Imei);
                    mobileInfo.setPlatform("ANDROID");
                    mobileInfo.setInvite_code("");
                    carService.login(mobileInfo, new CallbackSupport<AccessToken>(LoginActivity.this) {
                        @Override
                        public void success(AccessToken accessToken, Response response) {
                            // Both tokens are stored with fast_experience "false", marking a
                            // normal login. The order matters: commit, then reinitialise the
                            // client, then getState, whose request is created only after the
                            // reinitialisation.
                            SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("access_token", accessToken.getAccess_token());
                            editor.putString("refresh_token", accessToken.getRefresh_token());
                            editor.putString("fast_experience", "false");
                            editor.commit();
                            RTHttpClient.init(Constant.URL_BASE_TEST, LoginActivity.this);
                            getState();
                            // The phone is cached after getState has only started its asynchronous
                            // request, so it is saved before the status arrives.
                            cache.saveData("phone", mobile);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (progressHUD != null) {
                                progressHUD.dismiss();
                            }
                            // Only failures carrying a response are reported. If the body contains
                            // "message", it is parsed and its "message" value is shown; otherwise
                            // the server_error string is shown. For example, a body of
                            // {"message":"wrong code"} toasts "wrong code". A body that contains
                            // "message" but is not valid JSON throws JSONException, which is only
                            // printed, so no toast appears.
                            if (error.getResponse() != null) {
                                String body = (String) error.getBodyAs(String.class);
                                try {
                                    JSONObject obj = null;
                                    if (body != null && body.contains("message")) {
                                        obj = JSONObjectInstrumentation.init(body);
                                    }
                                    String errorReason = obj != null ? obj.getString("message") : LoginActivity.this.getResources().getString(R.string.server_error);
                                    ToastUtil.showCenter(getApplicationContext(),"" + errorReason, Toast.LENGTH_LONG);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        }, 200);
    }

    /**
     * 体验登陆
     */
    public void testLogins() {
        // Follows logins with these differences: no exit call, empty mobile and auth code, no
        // invite code, testLogin instead of login, and fast_experience stored as "true".
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!VerifitionUtil.isNetworkAvailable(LoginActivity.this)) {
                    ToastUtil.showCenter(LoginActivity.this, R.string.network_error, Toast.LENGTH_LONG);
                } else {
                    CarService carService = RTHttpClient.create(CarService.class);
                    mobileInfo = new MobileInfo();
                    if (PushTestReceiver.info == null) {
                        mobileInfo.setUserId("");
                        mobileInfo.setChannelId("");
                        mobileInfo.setAdid("");
                    } else {
                        mobileInfo.setUserId(PushTestReceiver.info.getUserId());
                        mobileInfo.setChannelId(PushTestReceiver.info.getChannelId());
                        mobileInfo.setAdid(PushTestReceiver.info.getAdid());
                    }
                    mobileInfo.setAuthCode("");
                    mobileInfo.setMobile("");
                    mobileInfo.setImei(GLApplication.Imei);
                    mobileInfo.setPlatform("ANDROID");
                    carService.testLogin(mobileInfo, new CallbackSupport<AccessToken>(LoginActivity.this) {
                        @Override
                        public void success(AccessToken accessToken, Response response) {
                            SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("access_token", accessToken.getAccess_token());
                            editor.putString("refresh_token", accessToken.getRefresh_token());
                            editor.putString("fast_experience", "true");
                            editor.commit();
                            RTHttpClient.init(Constant.URL_BASE_TEST, LoginActivity.this);
                            // success is set to 2 before getState runs, so the HomeActivity intent
                            // built there carries sure=2 rather than the value from the launching
                            // Intent.
                            success=2;
                            getState();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (progressHUD != null) {
                                progressHUD.dismiss();
                            }
                            if (error.getResponse() != null) {
                                String body = (String) error.getBodyAs(String.class);
                                try {
                                    JSONObject obj = null;
                                    if (body != null && body.contains("message")) {
                                        obj = JSONObjectInstrumentation.init(body);
                                    }
                                    String errorReason = obj != null ? obj.getString("message") : LoginActivity.this.getResources().getString(R.string.server_error);
                                    ToastUtil.showCenter(getApplicationContext(),"" + errorReason, Toast.LENGTH_LONG);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        }, 200);
    }

    /**
     * Shows the loading HUD and hands it to CallbackSupport, then routes on the status returned by
     * getAuth. NEW and AUDIT_REJECTED open UpLoadDealerActivity when isSale is 0, otherwise
     * UpLoadSellerActivity, each with back. WAITING_AUDIT and ACTIVE open HomeActivity with sure
     * set to success.
     */
    private void getState(){
        progressHUD = ProgressHUD.show(LoginActivity.this, getResources().getString(R.string.loading), true, null);
        UserService userService = RTHttpClient.create(UserService.class);
        userService.getAuth(new CallbackSupport<UserAuthResult>(progressHUD, LoginActivity.this) {
            @Override
            public void success(final UserAuthResult userAuthResult1, Response response) {
                if (!userAuthResult1.getStatus().isEmpty()) {
                    Log.e("进来啦--",""+"----"+success);
                    switch (userAuthResult1.getStatus()){
                        case "NEW":
                            if (userAuthResult1.getIsSale() == 0) {
                                startActivity(new Intent(LoginActivity.this, UpLoadDealerActivity.class).putExtra("back",back));
                            } else {
                                startActivity(new Intent(LoginActivity.this, UpLoadSellerActivity.class).putExtra("back",back));
                            }
                            break;
                        case "WAITING_AUDIT":
                            startActivity(new Intent(LoginActivity.this, HomeActivity.class).putExtra("sure",success));
                            break;
                        case "ACTIVE":
                            startActivity(new Intent(LoginActivity.this, HomeActivity.class).putExtra("sure",success));
                            break;
                        case "AUDIT_REJECTED":
                            if (userAuthResult1.getIsSale() == 0) {
                                startActivity(new Intent(LoginActivity.this, UpLoadDealerActivity.class).putExtra("back",back));
                            } else {
                                startActivity(new Intent(LoginActivity.this, UpLoadSellerActivity.class).putExtra("back",back));
                            }
                            break;
                    }
                    // Any other non-empty status opens nothing and only closes the HUD. An empty
                    // status leaves the HUD open. The screen closes only once its HUD is closed.
                    progressHUD.dismiss();
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // numberBtn's own onDestroy runs before the base class tears down the activity.
        numberBtn.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The banner and the four llt tiles all open
        // HeadWebActivity with the same Constant.LOGISTICSTIVE Url.
        switch (v.getId()){
            case R.id.tv_connect:
                DialogUtils.showDialogs(getLayoutInflater(), LoginActivity.this);
                break;
            case R.id.iv_bander:
                startActivity(new Intent(this, HeadWebActivity.class).
                        putExtra("Url", Constant.LOGISTICSTIVE));
                break;
            // A tap only makes the tapped field focusable; the focus itself comes from the touch.
            case R.id.register_phone:
                phoneNumber.setFocusable(true);
                phoneNumber.setFocusableInTouchMode(true);
                break;
            case R.id.register_number:
                number.setFocusable(true);
                number.setFocusableInTouchMode(true);
                break;
            case R.id.reg_number_button:
                // The network check returns here before obtionNumber runs, and obtionNumber
                // repeats it.
                if (!VerifitionUtil.isNetworkAvailable(LoginActivity.this)) {
                    ToastUtil.showCenter(LoginActivity.this, R.string.network_error, Toast.LENGTH_LONG);
                    return;
                }
                obtionNumber();
                break;
            // Only the code request checks the network at click time; logins and testLogins check
            // it inside their delayed runnables.
            case R.id.login_button:
                logins();
                break;
            case R.id.tv_new_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.no_login_button:
                testLogins();
                break;
            case R.id.llt_baitiao:
                startActivity(new Intent(this, HeadWebActivity.class).
                        putExtra("Url", Constant.LOGISTICSTIVE));
                break;
            case R.id.llt_wuliu:
                startActivity(new Intent(this, HeadWebActivity.class).
                        putExtra("Url", Constant.LOGISTICSTIVE));
                break;
            case R.id.llt_xinyong:
                startActivity(new Intent(this, HeadWebActivity.class).
                        putExtra("Url", Constant.LOGISTICSTIVE));
                break;
            case R.id.llt_baoguan:
                startActivity(new Intent(this, HeadWebActivity.class).
                        putExtra("Url", Constant.LOGISTICSTIVE));
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * One listener serves both EditTexts, so focus decides which field changed. Length 11 with
     * phoneNumber focused enables regNumber, recolours numberBtn and drops the phone field's
     * focus. Any other non-zero length enables the login button if number is focused, or disables
     * numberBtn if phoneNumber is focused. Length 0 in number disables the login button. For
     * example, an 11-character code typed into number takes the first branch, where only
     * phoneNumber's focus is checked, so the login button is left as it was.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 11) {
            if (phoneNumber.isFocused()) {
                regNumber.setEnabled(true);
                numberBtn.setTextColor(getResources().getColor(R.color.headlines_hadcount));
                phoneNumber.clearFocus();
            }
        } else if (s.length() > 0) {
            if (number.isFocused()) {
                Btn.setEnabled(true);
                Btn.setTextColor(getResources().getColor(R.color.white));
                Btn.setBackgroundResource(R.drawable.bg_btn_login);
            }
            if (phoneNumber.isFocused()) {
                numberBtn.setEnabled(false);
                numberBtn.setTextColor(getResources().getColor(R.color.login));
            }
        } else if (s.length() == 0) {
            if (number.isFocused()) {
                Btn.setEnabled(false);
                Btn.setTextColor(getResources().getColor(R.color.white));
                Btn.setBackgroundResource(R.drawable.bg_btn_login_no);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * A back key press opens HomeActivity with sure=1, finishes this screen and returns true,
     * consuming the event. Back key releases and all other keys go to the base class, whose result
     * is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean connect = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            System.out.println("点击返回1");
            startActivity(new Intent(LoginActivity.this,HomeActivity.class).putExtra("sure",1));
            finish();
            System.out.println("点击返回");
        } else {
            connect = super.onKeyDown(keyCode, event);
        }
        return connect;
    }

}
