/*
 * Hosts the app's main tab screen: four bottom tab views switch one content frame among four
 * fragments, and the activity also runs a version check that can pop up an update dialog. Startup
 * binds the tab views, shows the red point from a cached flag, and builds the fragment list,
 * picking the first tab from the "sure" intent extra. The tab list `view` (guid1, guid4, guid2,
 * guid3) and fragmentList (home, article, car collection, user) share one order, so a single index
 * picks both a fragment and the tab to highlight. Version results from network callbacks reach the
 * UI as handler messages, which open the optional or forced update dialog. Each start routes a
 * cached push message, and each restart checks the version again, applies a cached tab index and
 * clicks a push-chosen tab.
 */
package com.taldabex.dealer.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldabex.app.ui.base.BaseFragmentActivity;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.dealer.BaiduyunPull.PushTestReceiver;
import com.taldabex.dealer.CarDetailWeb;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.backend.TaldabexService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.dealer.fragment.ArticleFragment;
import com.taldabex.dealer.fragment.CarCollectionFragment;
import com.taldabex.dealer.fragment.HomeFragment;
import com.taldabex.dealer.fragment.UserFragment;
import com.taldabex.dealer.json.VerSionInfo;
import com.taldabex.dealer.model.Value;
import com.taldabex.dealer.util.LoggerOpeartion;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.taldabex.dealer.view.OrderPricePopupWindow;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.client.Response;

/**
 * 软件首页
 */
public class HomeActivity extends BaseFragmentActivity {

    //fragment管理
    ICache cache;
    /**
     * Reused for every tab switch; each switch fetches the manager again and begins a new
     * transaction.
     */
    FragmentManager fManager;
    FragmentTransaction transaction;
    OrderPricePopupWindow menuWindow;
    /**
     * 更新
     */
    private CarService service;
    private String version_number;
    private String is_force_update;
    private String updateContent;//更新内容
    protected LoggerOpeartion lopUpdate;
    /**
     * fragment的view
     */
    private FrameLayout flayout;
    private RelativeLayout lview1;
    private RelativeLayout lview2;
    private RelativeLayout lview3;
    private RelativeLayout lview4;
    private ImageView iv_my_red_point;
    private ArrayList<RelativeLayout> view;
    private ArrayList<Fragment> fragmentList;


    /**
     * Start tab chosen by the "sure" extra: 1 is home, 2 car collection, 4 article, and any other
     * value the user tab.
     */
    private int sure = 1;

    private String series_id = "";
    private String series_name = "";

    //更新
    public static final int UPDATA_CLIENT = 1;
    /**
     * Message codes read by handler; UPDATA_CLIENT and FORCE_UPDATA_CLIENT open dialogs, while
     * GET_UNDATAINFO_ERROR and DOWN_ERROR show toasts.
     */
    public static final int GET_UNDATAINFO_ERROR = 2;
    public static final int DOWN_ERROR = 3;

    //强制更新
    public static final int FORCE_UPDATA_CLIENT = 4;

    /**
     * 建议文章页面
     */
    ArticleFragment articleFragment = new ArticleFragment();

    @Override
    protected void setContentView() {
        // Collects timestamps for the version request (op start, API call, API receive, op end),
        // which uplodeData's callback then uploads with the "MAIN" page tag.
        lopUpdate = new LoggerOpeartion(this);
        lopUpdate.setData_page("MAIN");
        Resources resource = getResources();
        String pkgName = getPackageName();
        // The layout is looked up by name at runtime rather than through a generated R constant.
        setContentView(resource.getIdentifier("activity_main", "layout", pkgName));
        GLApplication.getInstance().addActivity(this);
        // GLApplication.isUpLoad is cleared right after the check, so recreating this activity
        // does not repeat the version request, its log upload or the pop-up service's start.
        if (GLApplication.isUpLoad) {
            // The op start time is stamped before the request so the uploaded record covers the
            // whole check.
            lopUpdate.setData_op_start(System.currentTimeMillis() + "");
            uplodeData();
            startService(new Intent(this, TaldabexService.class));
            GLApplication.isUpLoad = false;
        }
        // initTextView must run first, because checkFirst and initFragment both use the tab views
        // and iv_my_red_point; checkFirst must also come before initFragment, since it creates
        // cache, which the user-tab branch there writes to.
        initTextView();
        checkFirst();
        initFragment();
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initFragmentManager() {
    }

    private void checkFirst() {
        // The cache is used through the ICache interface on the proxy object that GLCacheProxy
        // wraps around ICacheImpl.
        cache = (ICache) new GLCacheProxy(new ICacheImpl(this)).getProxy();
        // Cached values come back JSON-encoded, so the flag is matched with its quotes,
        // "\"true\"", not plain true.
        if (cache.getObject(cache.getData("first_or_update").getData(), String.class).toString().equals("\"true\"")) {
            iv_my_red_point.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 通过首页Activity路由
     */
    private void doIntentFilter() {
        // The cached index is a JSON string such as "\"2\""; splitting on the quote gives ["",
        // "2"], so element 1 is the number, and 2 selects the car collection tab.
        String index = cache.getObject(cache.getData("home_index").getData(), String.class);
        if (index != null && !"\"\"".equals(index)) {
            Log.d("HomeActivity", "------" + index.split("\"")[1]);
            setChioceItem(Integer.parseInt(index.split("\"")[1]));
            // Clearing the key makes one cached index apply only once; later restarts read the
            // empty form "\"\"" and skip it.
            cache.saveData("home_index", "");
        }
    }

    private void msgPush() {
        // A push message is cached as a Value; both its type and its args must be present before
        // anything is opened.
        Value value = cache.getObject(cache.getData("push_msg").getData(), Value.class);
        String arg = value.getPush_args();
        String type = value.getPush_type();
        if (type != null && arg != null) {
            // The type must be exactly the name of a Value.Target constant, because Enum.valueOf
            // throws for any other name.
            Value.Target target = Value.Target.valueOf(type);
            switch (target) {
                case car:
                    // The arg is appended to CAR_INFO_SHARED_URL, followed by fixed query
                    // parameters; car and dealer_car open the same detail page this way.
                    startActivity(new Intent(this, CarDetailWeb.class).putExtra("URL",
                            String.format("%s%s&gfrom=android&isCarView=viewCar", Constant.CAR_INFO_SHARED_URL, arg)));
                    break;
                case web:
                    //推送来消息 点击进入URL  不一定是活动
                    startActivity(new Intent(HomeActivity.this, HeadWebActivity.class).putExtra("Url", arg));
                    break;
                case dealer_car:
                    startActivity(new Intent(this, CarDetailWeb.class).putExtra("URL",
                            String.format("%s%s&gfrom=android&isCarView=viewCar", Constant.CAR_INFO_SHARED_URL, arg)));
                    break;
                default:
                    break;
            }
            // Storing an empty Value makes the message handled once, because the next onStart
            // finds a null type and arg.
            cache.saveData("push_msg", new Value());
        }
    }

    /**
     * 初始化fragment
     */
    public void initFragment() {

        // 主首页面
        sure = getIntent().getIntExtra("sure", 1);
        series_id = getIntent().getStringExtra("series_id");
        series_name = getIntent().getStringExtra("series_name");
        // 获取fragment
        flayout = (FrameLayout) findViewById(R.id.content);

        // 加载首页
        fragmentList = new ArrayList<Fragment>();
        Fragment headFragment = new HomeFragment();
        // 车联盟页面
        Fragment carCollectionFragment = new CarCollectionFragment();
        // 我的页面
        Fragment userFragment = new UserFragment();

        if (series_id != null && !series_id.equals("")) {
            System.out.println("series_id不是空的");
            Bundle bundle = new Bundle();
            bundle.putString("series_id", series_id);
            bundle.putString("series_name", series_name);
        } else {
            System.out.println("series_id是空的");
        }

        // This order must stay in step with the view list in initTextView, because setChioceItem
        // uses one index for both lists.
        fragmentList.add(headFragment);
        // 消息页面
        fragmentList.add(articleFragment);
        // 车联盟页面
        fragmentList.add(carCollectionFragment);
        // 我的页面
        fragmentList.add(userFragment);

        // fragment事务管理
        fManager = getSupportFragmentManager();
        transaction = fManager.beginTransaction();
        // sure 4 selects articleFragment with lview4, which is index 1 in both lists; any value
        // other than 1, 2 and 4 lands on the user tab and also clears the red point flag.
        if (sure == 1) {
            transaction.replace(R.id.content, headFragment);
            // 控制点击事件
            lview1.setSelected(true);
            lview1.requestFocus();
        } else if (sure == 4) {
            transaction.replace(R.id.content, articleFragment);
            // 控制点击事件
            lview4.setSelected(true);
            lview4.requestFocus();

        } else if (sure == 2) {
            transaction.replace(R.id.content, carCollectionFragment);
            // 控制点击事件
            lview2.setSelected(true);
            lview2.requestFocus();
        } else {
            transaction.replace(R.id.content, userFragment);
            lview3.setSelected(true);
            lview3.requestFocus();
            iv_my_red_point.setVisibility(View.GONE);
            cache.saveData("first_or_update", "false");
        }
        // A plain commit is used here because this runs during content setup, before any instance
        // state is saved.
        transaction.commit();
        // Listeners are attached only after the first fragment is placed, so a click cannot switch
        // tabs before fragmentList exists.
        lview1.setOnClickListener(onclick);
        lview2.setOnClickListener(onclick);
        lview3.setOnClickListener(onclick);
        lview4.setOnClickListener(onclick);

    }

    /**
     * Set by each tab click to 1 (home), 2 (message), 3 (order) or 4 (my).
     */
    private int i = 0;// 判断监听位置

    /**
     * Each tab id maps to its list index; after the switch, a "tab" analytics event is sent with
     * the type label, or with an empty map for any other id.
     */
    View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HashMap<String, String> map = new HashMap<String, String>();
            switch (v.getId()) {
                case R.id.la_guid1:
                    map.put("type", "首页");
                    i = 1;
                    setChioceItem(0);
                    break;
                // This tab replaces the content with articleFragment directly and highlights index
                // 1, which has the same visible result as setChioceItem(1) but uses commit()
                // rather than commitAllowingStateLoss.
                case R.id.la_guid4:
                    map.put("type", "消息");
                    i = 2;
                    fManager = getSupportFragmentManager();
                    transaction = fManager.beginTransaction();
                    transaction.replace(R.id.content, articleFragment);
                    transaction.commit();
                    for (int x = 0; x < view.size(); x++) {
                        if (x == 1) {
                            view.get(x).setSelected(true);
                            view.get(x).requestFocus();
                        } else {
                            view.get(x).setSelected(false);
                            view.get(x).requestFocus();
                        }
                    }
                    break;
                case R.id.la_guid2:
                    map.put("type", "订单");
                    i = 3;
                    setChioceItem(2);
                    break;
                case R.id.la_guid3:
                    map.put("type", "我的");
                    i = 4;
                    setChioceItem(3);
                    // The red point is cleared only when the cached flag is true (read with its
                    // JSON quotes, as in checkFirst) and the access token is not "not-valid".
                    if (cache.getObject(cache.getData("first_or_update").getData(), String.class).equals("\"true\"")
                            && !(SharePreferencesUtils.getAcceToken(HomeActivity.this).equals("not-valid"))) {
                        iv_my_red_point.setVisibility(View.GONE);
                        cache.saveData("first_or_update", "false");
                    }
                    break;
                default:
                    break;
            }
            // Analytics event for every click, sent after the fragment has already been switched.
            MobclickAgent.onEvent(HomeActivity.this, "tab", map);
        }
    };


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The "isFirstRun" flag in the "share" preferences is written false on the first focus
        // change only; later calls read false and write nothing.
        SharedPreferences sharedPreferences = getSharedPreferences("share",
                MODE_PRIVATE);
        boolean isFirstRun = sharedPreferences
                .getBoolean("isFirstRun", true);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (isFirstRun) {
            editor.putBoolean("isFirstRun", false);
            editor.commit();
        }

    }

    public void initTextView() {
        // Each tab view must exist in activity_main, since the click listener and the selection
        // loops use all four.
        lview1 = (RelativeLayout) findViewById(R.id.la_guid1);
        lview2 = (RelativeLayout) findViewById(R.id.la_guid2);
        lview3 = (RelativeLayout) findViewById(R.id.la_guid3);
        lview4 = (RelativeLayout) findViewById(R.id.la_guid4);
        iv_my_red_point = (ImageView) findViewById(R.id.iv_my_red_point);
        // The list order is guid1, guid4, guid2, guid3, matching the home, article, car
        // collection, user order of fragmentList.
        view = new ArrayList<RelativeLayout>();
        view.add(lview1);
        view.add(lview4);
        view.add(lview2);
        view.add(lview3);
    }

    /**
     * 设置点击事件，然后改变对应的底部按钮样式
     *
     * @param index
     */
    public void setChioceItem(int index) {
        // index must be 0 to 3; commitAllowingStateLoss avoids the IllegalStateException a plain
        // commit throws after state is saved, which can happen when this runs from doIntentFilter
        // in onRestart.
        fManager = getSupportFragmentManager();
        transaction = fManager.beginTransaction();
        transaction.replace(R.id.content, fragmentList.get(index));
        transaction.commitAllowingStateLoss();
        // Only the tab at index stays selected, so the highlight always matches the fragment just
        // placed.
        for (int i = 0; i < view.size(); i++) {
            if (i == index) {
                view.get(i).setSelected(true);
                view.get(i).requestFocus();
            } else {
                view.get(i).setSelected(false);
                view.get(i).requestFocus();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * 获取当前客户端版本信息
     */
    public String getVersionName() throws Exception {
        // 获取packagemanager的实例
        String verName = "";
        try {
            verName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.e("本地版本号:===>>", verName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("msg", e.getMessage());
        }

        return verName;
    }

    /** True when the local version name is older than the server's, e.g. "1.9" against "1.10". */
    static boolean older(String local, String server) {
        // Both names are split on dots, so "1.9" becomes [1, 9] and "1.10" becomes [1, 10].
        String[] l = local.split("\\."), s = server.split("\\.");
        for (int i = 0; i < Math.max(l.length, s.length); i++) {
            // A missing part counts as 0, so "2.0" against "2" is equal and gives false; a part
            // that is not a number throws NumberFormatException.
            int a = i < l.length ? Integer.parseInt(l[i]) : 0, b = i < s.length ? Integer.parseInt(s[i]) : 0;
            if (a != b) {
                // The first differing part decides: at index 1, 9 < 10, so "1.9" is older than
                // "1.10".
                return a < b;
            }
        }
        return false;
    }


    /**
     * 检查版本更新并上传接口日志
     */
    public void uplodeData() {
        // Both this method and onRestart create a fresh Retrofit service for the version endpoint.
        service = RTHttpClient.create(CarService.class);
        //开始调用接口时间
        lopUpdate.setData_api_call_time(System.currentTimeMillis() + "");
        lopUpdate.setData_operation("/commons/version");
        // On success, a missing version number only finishes and uploads the timing; otherwise the
        // installed name is compared and at most one dialog message is posted, and the timing is
        // uploaded afterwards in either case.
        service.verSion("ANDROID", new CallbackSupport<VerSionInfo>(this) {
            @Override
            public void success(VerSionInfo verSionInfo, Response response) {
                // Marks when the response arrived; it is set in both branches before the upload.
                lopUpdate.setData_api_receive_time(System.currentTimeMillis() + "");
                if (verSionInfo.getVersionNumber() == null) {
                    lopUpdate.setData_op_end(System.currentTimeMillis() + "");
                    lopUpdate.uploadData();
                } else {
                    version_number = verSionInfo.getVersionNumber();
                    is_force_update = verSionInfo.getIsForceUpdate();
                    updateContent = verSionInfo.getContent();

                    try {
                        Log.e("版本信息数据------>>>>>", version_number + "..." + is_force_update + "," + getVersionName() + ",," + getVersionName().compareTo(version_number));
                        // The names are compared part by part as numbers, so 1.9 is older than 1.10.
                        if (is_force_update.equals("false") && older(getVersionName(), version_number)) {
                            // The dialog is requested through handler, whose handleMessage shows
                            // it, rather than being built inside the callback.
                            Message msg = new Message();
                            msg.what = UPDATA_CLIENT;
                            handler.sendMessage(msg);
                        } else if (is_force_update.equals("true") && older(getVersionName(), version_number)) {
                            Message msg = new Message();
                            msg.what = FORCE_UPDATA_CLIENT;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        // Any exception in the comparison, including a null flag or a non-numeric
                        // version part, becomes the "failed to get update info" toast.
                        Message msg = new Message();
                        msg.what = GET_UNDATAINFO_ERROR;
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    }

                    // The end time is stamped after the comparison, so the uploaded record
                    // includes that work.
                    lopUpdate.setData_op_end(System.currentTimeMillis() + "");
                    lopUpdate.uploadData();
                }

            }
        });

    }


    /*
    点击返回键，dialog不消失
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; // 默认返回 false
            }
        }
    };

    /**
     * 强制更新接口
     */
    protected void showForceUpdataDialog() {
        View layout = getLayoutInflater().inflate(
                R.layout.dialog_reminder_constraint,
                null);
        TextView outLogin = (TextView) layout
                .findViewById(R.id.dialog_reminder_finish);
        // The content view is set on the dialog window after show(), once that window exists; the
        // gravity keeps it centered.
        Dialog dialog = new AlertDialog.Builder(this).create();

        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(layout);
        // With outside touches off and BACK consumed by keylistener, this dialog has no way to
        // close.
        dialog.setCanceledOnTouchOutside(false);
        // The click opens the app store page but does not dismiss the dialog; if the installed
        // version is still older, it posts FORCE_UPDATA_CLIENT again, which opens another forced
        // dialog.
        outLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri uri = Uri
                        .parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.taldabex.dealer");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                Log.e("强制版本更新=======>>>>>>", version_number);

                try {
                    PackageManager packageManager = getPackageManager();
                    // getPackageName()是你当前类的包名，0代表是获取版本信息
                    PackageInfo packInfo = packageManager.getPackageInfo(
                            getPackageName(), 0);
                    // A null is_force_update here would throw NullPointerException, which the
                    // NameNotFoundException catch does not handle.
                    if (is_force_update.equals("true")
                            && older(packInfo.versionName, version_number)) {
                        Message msg = new Message();
                        msg.what = FORCE_UPDATA_CLIENT;
                        handler.sendMessage(msg);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }

            }
        });
        dialog.setOnKeyListener(keylistener);
    }

    /**
     * 更新接口
     */
    protected void showUpdataDialog() {
        View layout = getLayoutInflater().inflate(
                R.layout.dialog_update_reminder,
                null);
        TextView titleTop = (TextView) layout.findViewById(R.id.title_top);
        TextView outLogin = (TextView) layout
                .findViewById(R.id.dialog_reminder_finish);
        TextView cancelOut = (TextView) layout
                .findViewById(R.id.dialog_reminder_cancel);
        TextView textContent = (TextView) layout.findViewById(R.id.dialog_textview);
        // updateContent holds the release notes saved by uplodeData; onRestart does not refresh
        // it.
        textContent.setText(updateContent);
        textContent.setTextColor(getResources().getColor(R.color.black));
        outLogin.setText("立即升级");
        outLogin.setTextColor(getResources().getColor(R.color.regist_blue));
        cancelOut.setText("稍后");
        try {
            // The title shows the server's version number, such as "发现新版本1.10".
            titleTop.setText("发现新版本" + version_number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelOut.setTextColor(getResources().getColor(R.color.black));
        // Declared final so both click listeners can dismiss this instance.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(layout);
        outLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri uri = Uri
                        .parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.taldabex.dealer");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                dialog.dismiss();
            }
        });
        cancelOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    /**
     * Messages are handled by the Handler's default looper, so the dialogs and toasts open from
     * there rather than inside the network callback.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATA_CLIENT:
                    // 对话框通知用户升级程序
                    showUpdataDialog();
                    break;
                case FORCE_UPDATA_CLIENT:
                    // 对话框强制通知用户升级程序
                    showForceUpdataDialog();
                    break;
                case GET_UNDATAINFO_ERROR:
                    ToastUtil.showCenter(getApplicationContext(),
                            "获取服务器更新信息失败,请重试", Toast.LENGTH_SHORT);
                    break;
                case DOWN_ERROR:
                    // 下载apk失败
                    ToastUtil.showCenter(getApplicationContext(), "下载新版本失败，请重试",
                            Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    // 上次按返回键的时间
    private long exitTime = 0;

    /**
     * BACK on the message tab (index 1) is first offered to articleFragment.pressBack(); only when
     * that returns false does the double-press exit apply.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果拨获返回按钮
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // 如果刚好显示消息页面
            if (view.get(1).isSelected()) {
                // 消息页面消除弹出
                if (articleFragment.pressBack()) {
                    return true;
                }
            }
            // Two presses within 2000 ms exit: a press at 10000 ms shows the hint and stores
            // 10000, and a press at 11500 ms (1500 ms later) closes every activity through
            // GLApplication.exit() and then finishes this one.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showCenter(getApplicationContext(), R.string.return_again_exit_app, Toast.LENGTH_SHORT);
                exitTime = System.currentTimeMillis();
            } else {
                // 关闭程序并且关闭对应线程
                GLApplication.getInstance().exit();
                finish();
            }
            // BACK is always consumed here, so the default handling never closes the activity on a
            // single press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so a push cached while the app was in the background is opened on
        // return.
        msgPush();
    }

    /**
     * 通过sharepreference记录用户上次和本次使用软件的时间
     */
    private void recordTime() {
        // Stores the current time under "timeThisTime" in "timePref"; the previous value is read
        // only to be printed.
        SharedPreferences sharedPreferences = getSharedPreferences("timePref", MODE_PRIVATE);
        long lasttime = sharedPreferences.getLong("timeThisTime", 0);
        long timeThisTime = System.currentTimeMillis();
        System.out.println("上次" + lasttime);
        System.out.println("本次" + timeThisTime);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("timeThisTime", timeThisTime);
        editor.commit();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        service = RTHttpClient.create(CarService.class);
        // Unlike uplodeData, this check only acts on forced updates and sends no timing log; the
        // null checks keep a partial response from throwing.
        service.verSion("ANDROID", new CallbackSupport<VerSionInfo>(this) {
            @Override
            public void success(VerSionInfo verSionInfo, Response response) {
                if (verSionInfo.getVersionNumber() != null) {
                    version_number = verSionInfo.getVersionNumber();
                    is_force_update = verSionInfo.getIsForceUpdate();
                    Log.e("强制更新数据库数据onRestart", "" + version_number);

                    try {

                        PackageManager packageManager = getPackageManager();
                        // getPackageName()是你当前类的包名，0代表是获取版本信息
                        PackageInfo packInfo = packageManager.getPackageInfo(
                                getPackageName(), 0);
                        if (is_force_update != null && version_number != null && is_force_update.equals("true") && older(packInfo.versionName, version_number)) {
                            Message msg = new Message();
                            msg.what = FORCE_UPDATA_CLIENT;
                            handler.sendMessage(msg);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }
        });
        // A tab index cached by another screen is applied before the push-driven tab click below.
        doIntentFilter();

        Log.e("HomeActivity", "push----------" + getIntent().getIntExtra("sure", 1));
        /**
         * 推送参数2 跳订单，参数3 跳首页
         */
        if (PushTestReceiver.push_value == 2) {
            lview2.performClick();
            PushTestReceiver.push_value = 1;
        } else if (PushTestReceiver.push_value == 3) {
            lview1.performClick();
            PushTestReceiver.push_value = 1;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
