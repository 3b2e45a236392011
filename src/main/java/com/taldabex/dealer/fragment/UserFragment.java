/*
 * Builds the "My" tab: onCreateView binds the views, wires the wallet, header and new-version
 * rows, sets the store row title from the cached audit result, then calls initData. initData
 * either shows the no-network panel or starts checkVersion, which stores a newer server version in
 * newVersion for the new-version row to read. goStore fetches the current audit status, saves it
 * to the same cache key that onCreateView reads, and routes the user by status. Login state is
 * read from the stored token on each use, never kept in a field, and callbacks check getView() or
 * getActivity() because replies can arrive after the view or activity is gone.
 */
package com.taldabex.dealer.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.AboutActivity;
import com.taldabex.dealer.activity.CarSeekActivity;
import com.taldabex.dealer.activity.CollectionActivity;
import com.taldabex.dealer.activity.CommonFragmentActivity;
import com.taldabex.dealer.activity.LoginActivity;
import com.taldabex.dealer.activity.MoreActivity;
import com.taldabex.dealer.activity.MyWalletActivity;
import com.taldabex.dealer.activity.SearchNotesActivity;
import com.taldabex.dealer.activity.UpLoadDealerActivity;
import com.taldabex.dealer.activity.UpLoadSellerActivity;
import com.taldabex.dealer.activity.UserGuide;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.backend.UserService;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.dealer.json.VerSionInfo;
import com.taldabex.dealer.model.UserAuthResult;
import com.taldabex.dealer.util.DialogUtils;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.westore.MyStoreActivity;

import common.retrofit.RTHttpClient;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * “我的”页面
 */
public class UserFragment extends Fragment {

    /**
     * These view fields are used right after ButterKnife.inject in onCreateView, so they must be
     * bound by then. After ButterKnife.reset in onDestroyView they must not be touched, which is
     * why the network callbacks check getView() first.
     */
    LinearLayout ll_money;
    RelativeLayout rl_we_store;
    TextView tv_westore_title;
    LinearLayout linearLayoutWifi;
    Button btn;
    FrameLayout headContent;
    ScrollView scroll;
    ImageView new_icon;
    LinearLayout ll_guide;
    RelativeLayout rl_new_version;
    TextView update_tv;
    View order_collection;

    /**
     * Created in each onCreateView. The key userauthResult is read there for the store title and
     * written in goStore after a fresh audit lookup.
     */
    private ICache cache;
    /**
     * 服务器上的最新版本号，比本地新时才有值
     */
    private String newVersion;

    public UserFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        // Must run before the listeners below, which use the bound fields directly.
        ButterKnife.inject(this, view);
        cache = (ICache) new GLCacheProxy(new ICacheImpl(getActivity())).getProxy();
        ll_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
            }
        });
        headContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when logged out; a tap on the header while logged in does nothing.
                if (!isLogin()) {
                    toLogin();
                }
            }
        });
        rl_new_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 更新在“更多”页面里进行
                if (newVersion != null) {
                    startActivity(new Intent(getActivity(), MoreActivity.class));
                }
            }
        });
        // Gives the row text before checkVersion replies; a successful reply overwrites it.
        update_tv.setText("V" + SharePreferencesUtils.getVersion(getActivity()));
        // Uses the last result saved by goStore, so this title shows the status as of the last
        // store lookup.
        showStoreTitle(cache.getObject(cache.getData("userauthResult").getData(), UserAuthResult.class));
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 新手指南看过之后不再显示“新”标记
        if (SharePreferencesUtils.getUserNewGuide(getActivity(), "new_menu").equals("false")) {
            new_icon.setVisibility(View.VISIBLE);
        } else {
            new_icon.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // With no network the scroll content is hidden, the no-network panel is shown and the
        // version check is skipped; getNoNet calls this again to retry.
        if (!VerifitionUtil.isNetworkAvailable(getActivity())) {
            scroll.setVisibility(View.GONE);
            linearLayoutWifi.setVisibility(View.VISIBLE);
            return;
        }
        scroll.setVisibility(View.VISIBLE);
        linearLayoutWifi.setVisibility(View.GONE);
        checkVersion();
    }

    /**
     * 版本信息：有新版本时提示可更新
     */
    private void checkVersion() {
        CarService service = RTHttpClient.create(CarService.class);
        service.verSion("ANDROID", new CallbackSupport<VerSionInfo>(getActivity()) {
            @Override
            public void success(VerSionInfo verSionInfo, Response response) {
                // The reply is asynchronous, so the getView() check stops writes to update_tv once
                // the view is destroyed.
                if (verSionInfo == null || verSionInfo.getVersionNumber() == null || getView() == null) {
                    return;
                }
                String local = "";
                try {
                    // If the lookup throws, local keeps its initial value and the comparison below
                    // still runs.
                    local = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Keeps the compareTo call below from failing on a null versionName.
                if (local == null) {
                    local = "";
                }
                // Plain string comparison, char by char: local 2.0.1 against server 2.1.0 first
                // differ at index 2, and '0' < '1' gives a negative result, so the update text is
                // shown. Equal strings give 0 and the local version is shown instead.
                if (local.compareTo(verSionInfo.getVersionNumber()) < 0) {
                    newVersion = verSionInfo.getVersionNumber();
                    update_tv.setText("可更新至" + newVersion + "版本");
                } else {
                    // Cleared so that a later tap on the new-version row does nothing once the app
                    // is current.
                    newVersion = null;
                    update_tv.setText("V" + local);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // A RetrofitError with no response means no HTTP reply came back, so it is shown
                // like a missing network. An HTTP error reply leaves the page as it is after
                // super.failure.
                if (getView() != null && error.getResponse() == null) {
                    scroll.setVisibility(View.GONE);
                    linearLayoutWifi.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 微店一栏的标题随审核状态变化
     */
    private void showStoreTitle(UserAuthResult result) {
        // Logged-out users and missing data get the plain title, so a cached status from an
        // earlier login is ignored once the token is gone.
        if (result == null || result.getStatus() == null || !isLogin()) {
            tv_westore_title.setText("我的微店");
            return;
        }
        // Example: WAITING_AUDIT gets the under-review title, NEW and AUDIT_REJECTED both get the
        // open-store title, and ACTIVE or any other value gets the plain title.
        switch (result.getStatus()) {
            case "WAITING_AUDIT":
                tv_westore_title.setText("我的微店（审核中）");
                break;
            case "NEW":
            case "AUDIT_REJECTED":
                tv_westore_title.setText("开通微店");
                break;
            default:
                tv_westore_title.setText("我的微店");
                break;
        }
    }

    private boolean isLogin() {
        // Logged in means the stored token is anything other than the literal not-valid. equals is
        // called on the returned value, so this relies on a non-null token string.
        return !SharePreferencesUtils.getAcceToken(getActivity()).equals("not-valid");
    }

    /**
     * 登录后回到“我的”页面
     */
    private void toLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("info", 3));
    }

    /**
     * 我的微店：登录并审核通过后才能进入
     */
    void goStore() {
        // Logged-out users are sent to login and no request is made.
        if (!isLogin()) {
            toLogin();
            return;
        }
        // The HUD is also passed to CallbackSupport. success dismisses it before any early return,
        // so it never stays up after a successful reply.
        final ProgressHUD progressHUD = ProgressHUD.show(getActivity(), getString(R.string.loading), true, null);
        UserService service = RTHttpClient.create(UserService.class);
        service.getAuth(new CallbackSupport<UserAuthResult>(progressHUD, getActivity()) {
            @Override
            public void success(UserAuthResult result, Response response) {
                progressHUD.dismiss();
                // getActivity() is null if the fragment was detached while waiting, and every
                // branch below needs the activity.
                if (result == null || result.getStatus() == null || getActivity() == null) {
                    return;
                }
                // Saved before routing so the next onCreateView shows the title for this status.
                cache.saveData("userauthResult", result);
                // The title is refreshed only while the view exists; the cache write above still
                // happens and is used later.
                if (getView() != null) {
                    showStoreTitle(result);
                }
                switch (result.getStatus()) {
                    case "ACTIVE":
                        startActivity(new Intent(getActivity(), MyStoreActivity.class));
                        break;
                    case "NEW":
                        DialogUtils.showRegistryDialog(getActivity().getLayoutInflater(), getActivity());
                        break;
                    case "WAITING_AUDIT":
                        ToastUtil.showCenter(getActivity(), "资料审核中，审核通过后即可使用微店", Toast.LENGTH_SHORT);
                        break;
                    case "AUDIT_REJECTED":
                        // 审核未通过，重新提交资料后返回
                        if (result.getIsSale() == 0) {
                            startActivity(new Intent(getActivity(), UpLoadDealerActivity.class).putExtra("back", 2));
                        } else {
                            startActivity(new Intent(getActivity(), UpLoadSellerActivity.class).putExtra("back", 2)
                                    .putExtra("status", "AUDIT_REJECTED"));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 无网络页面的“刷新”
     */
    void getNoNet() {
        initData();
    }

    void goNewGuide() {
        startActivity(new Intent(getActivity(), UserGuide.class));
    }

    void goOrderList() {
        startActivity(new Intent(getActivity(), CommonFragmentActivity.class));
    }

    void goAboutUs() {
        startActivity(new Intent(getActivity(), AboutActivity.class));
    }

    /**
     * 我要寻车
     */
    void goSuggest() {
        startActivity(new Intent(getActivity(), CarSeekActivity.class));
    }

    void callUs(View view) {
        DialogUtils.showDialogs(getActivity());
    }

    void goMore() {
        startActivity(new Intent(getActivity(), MoreActivity.class));
    }

    /**
     * 我的收藏
     */
    void goCart() {
        startActivity(new Intent(getActivity(), CollectionActivity.class));
    }

    void goSearchNotes() {
        startActivity(new Intent(getActivity(), SearchNotesActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with ButterKnife.inject in onCreateView. Callbacks that arrive after this point
        // rely on their getView() checks.
        ButterKnife.reset(this);
    }
}
