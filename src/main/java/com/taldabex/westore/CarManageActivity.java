/*
 * Shows the store's own cars from a cached copy at once and then from the server, and turns the
 * adapter's share action into a share popup. initView fills the shared list from the cache, binds
 * the adapter to that same list and starts the request. getCarManageData replaces the list
 * contents, caches them again and calls showList. The static isPreview flag, which the adapter and
 * the add button write, decides whether onRestart reloads. Each request is timed through lop, and
 * its start, call, receive and end stamps are uploaded when the callback ends.
 */
package com.taldabex.westore;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.ShopService;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.bean.TimeType;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.dealer.util.LoggerOpeartion;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.dealer.view.SharedPopupWindow;
import com.taldabex.westore.adapter.CarManageAdapter;
import com.taldabex.westore.bean.CarManageInfo;
import com.taldabex.westore.bean.MyCarListInfo;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 车辆管理页面
 * <p>
 * Lists my store's cars (GET /car/oneself, cached under "carManageInfos"). Row actions live in
 * CarManageAdapter; its share action arrives here through the handler.
 */
public class CarManageActivity extends BaseTitleActivity {

    /**
     * Set by CarManageAdapter: true before opening the preview, false before opening the editor.
     * Coming back from the editor reloads the list, coming back from a preview does not.
     */
    public static boolean isPreview;

    /**
     * Key of the MyCarListInfo wrapper that is saved after each successful load and read back by
     * initView.
     */
    public static final String CACHE_KEY = "carManageInfos";

    private ListView lv_car_manage;
    private TextView tv_empty;
    private Button btn_add;
    private CarManageAdapter adapter;
    /**
     * One list instance is shared with CarManageAdapter for the whole screen. Updates clear and
     * refill it and never reassign it, so notifyDataSetChanged sees the new rows.
     */
    private final List<CarManageInfo> list = new ArrayList<CarManageInfo>();
    private ICache cache;
    private ProgressHUD progressHUD;
    protected LoggerOpeartion lop;

    /**
     * Only ACTIVITY_OK messages are handled, and their obj must be the CarManageInfo to share, or
     * the cast throws ClassCastException.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CarManageAdapter.ACTIVITY_OK) {
                showShare((CarManageInfo) msg.obj);
            }
        }
    };

    @Override
    protected void setContentView() {
        lop = new LoggerOpeartion(this);
        // Every upload from this screen carries the page tag CAR_MANAGE; the operation and
        // timestamps are filled in per request.
        lop.setData_page("CAR_MANAGE");
        setContentView(R.layout.activity_car_manage);
        GLApplication.getInstance().addActivity(this);

        // Retry on the no-data button: with network it hides the error view and reloads, and
        // without network it keeps the error view shown.
        noDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VerifitionUtil.isNetworkAvailable(context)) {
                    loadError(false);
                    getCarManageData();
                } else {
                    loadError(true);
                }
            }
        });
    }

    @Override
    protected void initView() {
        setTitleText("车辆管理");
        lv_car_manage = (ListView) findViewById(R.id.car_manage_listview);
        tv_empty = (TextView) findViewById(R.id.car_manage_empty);
        btn_add = (Button) findViewById(R.id.car_manage_add);

        // Cache access goes through the GLCacheProxy proxy object cast to ICache. Entries stay
        // valid for 365 days, so a saved list can show offline for up to a year.
        cache = (ICache) new GLCacheProxy(new ICacheImpl(this)).getProxy();
        cache.setCacheTime(365L, TimeType.day);
        // The cached list shows at once; the request below replaces it.
        if (cache.cacheAble(CACHE_KEY)) {
            // The stored entry is read back as MyCarListInfo. A missing object or a null car list
            // leaves the list empty.
            MyCarListInfo cached = cache.getObject(cache.getData(CACHE_KEY).getData(), MyCarListInfo.class);
            if (cached != null && cached.getCarList() != null) {
                list.addAll(cached.getCarList());
            }
        }
        // The adapter gets the handler so that its share row action can post ACTIVITY_OK back
        // here.
        adapter = new CarManageAdapter(list, this, handler);
        lv_car_manage.setAdapter(adapter);
        // With cached rows the list shows at once. With none, the layout's own visibility stays
        // until the request returns.
        if (!list.isEmpty()) {
            showList();
        }

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPreview = false;
                startActivity(new Intent(CarManageActivity.this, AddMyCarActivity.class));
            }
        });

        // Offline with cached rows, those rows stay on screen without an error. Offline with no
        // rows, the error view shows.
        if (VerifitionUtil.isNetworkAvailable(this)) {
            getCarManageData();
        } else if (list.isEmpty()) {
            loadError(true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Because the flag is static and false by default, coming back from the editor, or from a
        // screen that never set it, reloads. Coming back from a preview does not.
        if (!isPreview) {
            getCarManageData();
        }
    }

    private void getCarManageData() {
        lop.setData_operation("/car/oneself");
        lop.setData_op_start(System.currentTimeMillis() + "");
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.loading), true, null);
        ShopService service = RTHttpClient.create(ShopService.class);
        lop.setData_api_call_time(System.currentTimeMillis() + "");
        service.getCarManageData(new CallbackSupport<List<CarManageInfo>>(progressHUD, this) {
            @Override
            public void success(List<CarManageInfo> carManageInfos, Response response) {
                lop.setData_api_receive_time(System.currentTimeMillis() + "");
                // The server's answer replaces the list wholesale. A null body gives an empty
                // list, so the empty text shows.
                list.clear();
                if (carManageInfos != null) {
                    list.addAll(carManageInfos);
                }
                MyCarListInfo info = new MyCarListInfo();
                // A copy is cached, so the saved wrapper does not share the live list the adapter
                // reads.
                info.setCarList(new ArrayList<CarManageInfo>(list));
                cache.saveData(CACHE_KEY, info);
                showList();
                progressHUD.dismiss();
                lop.setData_op_end(System.currentTimeMillis() + "");
                lop.uploadData();
            }

            @Override
            public void failure(RetrofitError error) {
                lop.setData_api_receive_time(System.currentTimeMillis() + "");
                super.failure(error);
                // Rows from the cache or from an earlier load stay visible; only an empty list
                // switches to the error view.
                if (list.isEmpty()) {
                    loadError(true);
                }
                lop.setData_op_end(System.currentTimeMillis() + "");
                lop.uploadData();
            }
        });
    }

    private void showList() {
        loadError(false);
        tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        lv_car_manage.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Car share: the popup's rows open MyCarPreviewActivity, which shares the car page. Copy link
     * and QR code are row actions of the list here, and the popup's own copy/QR buttons only work
     * from MyCarPreviewActivity, so they are hidden.
     */
    private void showShare(CarManageInfo car) {
        // The "myShopCar" type and the car id tie the popup's platform rows to the tapped car.
        SharedPopupWindow menuWindow = new SharedPopupWindow(this, this, "myShopCar", car.getCar_id());
        View popupView = menuWindow.getContentView();
        popupView.findViewById(R.id.copy_qr_layout).setVisibility(View.GONE);
        popupView.findViewById(R.id.copy_text_layout_line).setVisibility(View.GONE);
        menuWindow.showAtLocation((View) findViewById(R.id.main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
