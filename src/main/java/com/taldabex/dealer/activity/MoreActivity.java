/*
 * Builds the "more" screen, which shows the installed version, links to sharing and the usage
 * terms, offers logout to a signed-in user, and asks the server whether a newer release exists.
 * setContentView binds the views and decides whether the exit button is shown. initView then wires
 * the back arrow and the row clicks, and starts checkUpdate. That asynchronous callback stores the
 * server's version number, force flag and release notes in fields, which onClick and the two
 * update dialogs read later. The update row gets a click listener only after the check finds a
 * newer version, so those fields are set before any update dialog opens.
 */
package com.taldabex.dealer.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.json.VerSionInfo;
import com.taldabex.dealer.util.DialogUtils;
import com.taldabex.dealer.util.SharePreferencesUtils;

import common.retrofit.RTHttpClient;

import retrofit.client.Response;

public class MoreActivity extends BaseTitleActivity implements OnClickListener {
    private RelativeLayout rl_taldabex;
    private RelativeLayout rl_share;
    private RelativeLayout rl_use;
    private RelativeLayout rl_new_version, rl_update;
    private Button btnExit;
    private SharedPreferences preferences = null;
    SharedPreferences.Editor editor = null;
    private TextView version, update_tv, no_update_tv;// 版本号
    /**
     * version_number, is_force_update and updateContent stay null until a checkUpdate response
     * arrives with a non-null version number.
     */
    private String version_number;// 最新版本号
    private String is_force_update;
    private String updateContent;

    @Override
    protected void setContentView() {
        setContentView(R.layout.more_info);
        GLApplication.getInstance().addActivity(this);
        preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        btnExit = (Button) findViewById(R.id.btn_exit);
        version = (TextView) findViewById(R.id.version);
        rl_taldabex = (RelativeLayout) findViewById(R.id.rl_taldabex);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        rl_use = (RelativeLayout) findViewById(R.id.rl_use);
        rl_new_version = (RelativeLayout) findViewById(R.id.rl_new_version);
        rl_update = (RelativeLayout) findViewById(R.id.rl_update);
        no_update_tv = (TextView) findViewById(R.id.no_update_tv);
        update_tv = (TextView) findViewById(R.id.update_tv);
        version.setText("当前版本 V" + SharePreferencesUtils.getVersion(this));
        // A stored access token of "not-valid" counts as logged out. INVISIBLE keeps the button's
        // layout space but hides it, and because no listener is attached it cannot trigger logout.
        if (SharePreferencesUtils.getAcceToken(this).equals("not-valid")) {
            btnExit.setVisibility(View.INVISIBLE);
        }else {
            btnExit.setOnClickListener(this);
        }
    }

    @Override
    protected void initView() {
        super.setTitleText("更多");
        title_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not just finish: it relaunches HomeActivity with "sure" set to 3, the
                // same route that onKeyDown takes for the hardware back key.
                startActivity(new Intent(MoreActivity.this, HomeActivity.class).putExtra("sure", 3));
                finish();
            }
        });
        rl_use.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        // The check is asynchronous, so the screen shows first and the update row is filled in
        // when the response arrives.
        checkUpdate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_share:
                // The shared link is Constant.HEAD_URL with "include/appLoad" appended through %s,
                // and the name extra is an empty string.
                startActivity(new Intent(MoreActivity.this,
                        Share2Activity.class).putExtra("url",
                        String.format("%sinclude/appLoad", Constant.HEAD_URL)).putExtra(
                                "name", ""));
                break;
            case R.id.rl_use:
                startActivity(new Intent(MoreActivity.this, LawActivity.class));
                break;
            // Only the string "true" (case-sensitive) selects the dialog that cannot be dismissed;
            // any other value gives the optional one.
            case R.id.rl_update:
                if (is_force_update.equals("true")) {
                    showForceUpdataDialog();
                } else showUpdataDialog();
                break;
            case R.id.btn_exit:
                // Logout confirmation and its effect on preferences are handled by DialogUtils,
                // which receives this activity's editor field.
                DialogUtils.showChangeDialogs(getLayoutInflater(), this, editor);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void checkUpdate()
    {
        // A new Retrofit service proxy is created on each call; nothing is kept between checks.
        CarService service = RTHttpClient.create(CarService.class);
        service.verSion("ANDROID", new CallbackSupport<VerSionInfo>(
                this) {

            @Override
            public void success(VerSionInfo verSionInfo, Response response) {

                // A response without a version number leaves the fields and the row visibility
                // exactly as they were.
                if (verSionInfo.getVersionNumber() != null) {
                    version_number = verSionInfo.getVersionNumber();
                    is_force_update = verSionInfo.getIsForceUpdate();
                    updateContent = verSionInfo.getContent();
                    try {
                        // Only offer the update entry when the server version is newer than the installed one
                        if (HomeActivity.older(getVersionName(), version_number)) {
                            // Registering the listener here is what makes the rl_update case in
                            // onClick reachable.
                            rl_update.setOnClickListener(MoreActivity.this);
                            rl_new_version.setVisibility(View.VISIBLE);
                            update_tv.setText("可更新至"
                                    + version_number + "版本");
                            no_update_tv.setVisibility(View.GONE);
                        } else {
                            // Removing the listener and hiding the row undoes an earlier "newer
                            // version" result if the check runs again and finds the app up to
                            // date.
                            rl_update.setOnClickListener(null);
                            rl_new_version.setVisibility(View.GONE);
                            no_update_tv.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns the installed package's versionName. If the package lookup fails it logs the error
     * and returns an empty string instead of throwing.
     */
    public String getVersionName() throws Exception {
        String verName = "";
        try {
            verName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            Log.e("本地版本号:===>>", verName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }
        return verName;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bool;
        // Only the down event of the back key is taken over; every other key or action goes to the
        // superclass, and returning true marks back as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(MoreActivity.this, HomeActivity.class).putExtra("sure", 3));
            finish();
            bool = true;
        } else {
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }

    /**
     * This optional-update dialog shows the release notes and the new version number in its title.
     * "Upgrade" opens a fixed store page through ACTION_VIEW and closes the dialog; "later" only
     * closes it.
     */
    protected void showUpdataDialog() {
        View layout = getLayoutInflater().inflate(R.layout.dialog_update_reminder, null);
        TextView title_top = (TextView) layout.findViewById(R.id.title_top);
        TextView outLogin = (TextView) layout.findViewById(R.id.dialog_reminder_finish);
        TextView cancelOut = (TextView) layout.findViewById(R.id.dialog_reminder_cancel);
        TextView dialog_textview = (TextView) layout.findViewById(R.id.dialog_textview);
        dialog_textview.setText(updateContent);
        dialog_textview.setTextColor(getResources().getColor(R.color.black));
        outLogin.setText("立即升级");
        outLogin.setTextColor(getResources().getColor(R.color.regist_blue));
        cancelOut.setText("稍后");
        try {
            title_top.setText("发现新版本" + version_number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelOut.setTextColor(getResources().getColor(R.color.black));
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The layout is installed after show() because showing an AlertDialog puts its own content
        // into the window. Setting the view earlier would be overwritten.
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(layout);
        outLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.taldabex.dealer");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        cancelOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The forced-update dialog has a single button and no cancel path. setCancelable(false) blocks
     * the back key and setCanceledOnTouchOutside(false) blocks outside taps.
     */
    protected void showForceUpdataDialog() {
        View layout = getLayoutInflater().inflate(R.layout.dialog_reminder_constraint, null);
        TextView outLogin = (TextView) layout.findViewById(R.id.dialog_reminder_finish);
        TextView dialog_textview = (TextView) layout.findViewById(R.id.dialog_textview);
        dialog_textview.setText(updateContent);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        outLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.taldabex.dealer");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The dialog is deliberately not dismissed here, so if the user returns from the
                // store page without updating, the dialog still covers the screen.
                startActivity(intent);
            }
        });
        dialog.setCancelable(false);
    }
}
