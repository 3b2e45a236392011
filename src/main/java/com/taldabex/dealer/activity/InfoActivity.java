/*
 * Shows the dealer's profile (company, name, mobile and a business license image) in read-only
 * fields loaded from the server. setContentView binds the views, initView sets the title, and
 * initNextClick starts initData, whose callback fills the fields and then calls save. save makes
 * the text fields non-focusable and hides the soft keyboard, so the screen only displays data.
 */
package com.taldabex.dealer.activity;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.enums.ImageSize;
import com.taldabex.dealer.json.Info;
import com.nostra13.universalimageloader.core.ImageLoader;

import common.retrofit.RTHttpClient;

import retrofit.client.Response;

/**
 * 我的资料
 */
@Deprecated
public class InfoActivity extends BaseTitleActivity {

    /**
     * These views are bound in setContentView and filled by initData's success callback.
     */
    private EditText mInfoCom;
    private EditText mInfoName;
    private EditText mInfoMobile;
    private ImageView ivBusiness;

    @Override
    protected void setContentView() {
        setContentView(R.layout.my_info);
        GLApplication.getInstance().addActivity(this);
        mInfoCom = (EditText) findViewById(R.id.info_com);
        mInfoName = (EditText) findViewById(R.id.info_name);
        mInfoMobile = (EditText) findViewById(R.id.info_mobile);
        ivBusiness = (ImageView) findViewById(R.id.iv_business);
    }

    @Override
    protected void initView() {
        super.setTitleText("我的资料");
    }

    @Override
    protected void initNextClick() {
        // Loading starts here, after the base class's own setup, so the fields are already bound.
        super.initNextClick();
        initData();
    }

    /**
     * Nothing is sent anywhere; it only turns the three fields read-only and hides the keyboard.
     */
    private void save() {
        mInfoCom.setFocusable(false);
        mInfoCom.setFocusableInTouchMode(false);
        mInfoName.setFocusable(false);
        mInfoName.setFocusableInTouchMode(false);
        mInfoMobile.setFocusable(false);
        mInfoMobile.setFocusableInTouchMode(false);

        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token of the decor view lets the keyboard close whichever field had
            // focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);

        }
    }

    private void initData() {
        // The progress HUD is also handed to CallbackSupport; this success path dismisses it only
        // when data is non-null.
        final ProgressHUD progressHUD = ProgressHUD.show(InfoActivity.this,
                getResources().getString(R.string.loading), true, null);
        CarService service = RTHttpClient.create(CarService.class);
        service.getMyInfo(new CallbackSupport<Info>(progressHUD,
                InfoActivity.this) {
            @Override
            public void success(Info data, Response response) {
                if (data != null) {
                    mInfoCom.setText(data.getCompany_name());
                    mInfoName.setText(data.getDealer_name());
                    mInfoMobile.setText(data.getMobile());
                    // The image URL is the license URL with the size suffix from
                    // ImageSize.size_200X150 appended.
                    ImageLoader.getInstance().displayImage(
                            data.getBusiness_license_url()
                                    + ImageSize.size_200X150.getValue(),
                            ivBusiness);
                    // Fields are locked only after they are filled, so the shown values cannot be
                    // edited.
                    save();
                    progressHUD.dismiss();
                }
            }
        });

    }
}
