/*
 * Shows the dealer's own shop from the cache at once, refreshes it from the server and sends the
 * menu grid's items to car management, store editing, preview, share, QR code and link copy.
 * initView loads the cached Store, calls showStore and starts getShop. A successful response
 * replaces store, caches it and refreshes the name. getShopUrl builds every shop link from the
 * current store's dealer id, so menu actions use whichever store is loaded at that moment. Each
 * request is timed through lop and uploaded when its callback ends.
 */
package com.taldabex.westore;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.ShopService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.bean.TimeType;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.dealer.util.DialogUtils;
import com.taldabex.dealer.util.LoggerOpeartion;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.dealer.view.SharedPopupWindow;
import com.taldabex.westore.adapter.MyStoreAdapter;
import com.taldabex.westore.bean.MyStore;
import com.taldabex.westore.bean.Store;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import common.retrofit.RTHttpClient;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的微店
 * <p>
 * Loads my shop (GET /shop, cached under "store") and shows the MyStore menu: car management,
 * edit store, data page, share, QR code and copy link.
 */
@SuppressWarnings("deprecation")
public class MyStoreActivity extends BaseTitleActivity {

    /**
     * Key of the Store that is saved after each non-null response and read back by initView.
     */
    public static final String CACHE_KEY = "store";

    /**
     * initShareContent fills this controller just before the share popup is built.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private TextView tv_store_name;
    private GridView gv_store;
    /**
     * This starts as an empty Store rather than null, so showStore, getShopUrl and the name checks
     * work before any load. A null name stands for "nothing loaded".
     */
    private Store store = new Store();
    private ICache cache;
    private ProgressHUD progressHUD;
    protected LoggerOpeartion lop;

    @Override
    protected void setContentView() {
        lop = new LoggerOpeartion(this);
        lop.setData_page("MY_VDIAN");
        setContentView(R.layout.activity_my_store);
        GLApplication.getInstance().addActivity(this);

        // Retry on the no-data button: with network it hides the error view and reloads the shop,
        // and without network it keeps the error view shown.
        noDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VerifitionUtil.isNetworkAvailable(context)) {
                    loadError(false);
                    getShop();
                } else {
                    loadError(true);
                }
            }
        });
    }

    @Override
    protected void initView() {
        setTitleText("我的微店");
        tv_store_name = (TextView) findViewById(R.id.my_store_name);
        gv_store = (GridView) findViewById(R.id.my_store_gridview);
        gv_store.setAdapter(new MyStoreAdapter(this));
        gv_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid items are MyStore enum values taken from MyStoreAdapter, and each click
                // goes through onMenuClick.
                onMenuClick((MyStore) parent.getItemAtPosition(position));
            }
        });

        cache = (ICache) new GLCacheProxy(new ICacheImpl(this)).getProxy();
        // Entries stay valid for 365 days, so a cached shop name can show offline for up to a
        // year.
        cache.setCacheTime(365L, TimeType.day);
        if (cache.cacheAble(CACHE_KEY)) {
            Store cached = cache.getObject(cache.getData(CACHE_KEY).getData(), Store.class);
            if (cached != null) {
                store = cached;
            }
        }
        // This runs even without a cache hit, so the name field shows an empty string instead of
        // the layout's text.
        showStore();

        if (VerifitionUtil.isNetworkAvailable(this)) {
            getShop();
        } else if (store.getName() == null) {
            loadError(true);
        }
    }

    /**
     * 当前店铺，未加载时字段为空
     */
    public Store getMyStore() {
        return store;
    }

    private void getShop() {
        lop.setData_operation("/shop");
        lop.setData_op_start(System.currentTimeMillis() + "");
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.loading), true, null);
        ShopService service = RTHttpClient.create(ShopService.class);
        lop.setData_api_call_time(System.currentTimeMillis() + "");
        service.getShop(new CallbackSupport<Store>(progressHUD, this) {
            @Override
            public void success(Store data, Response response) {
                lop.setData_api_receive_time(System.currentTimeMillis() + "");
                // A null body leaves the current store and the cache untouched.
                if (data != null) {
                    store = data;
                    cache.saveData(CACHE_KEY, data);
                    showStore();
                }
                progressHUD.dismiss();
                lop.setData_op_end(System.currentTimeMillis() + "");
                lop.uploadData();
            }

            @Override
            public void failure(RetrofitError error) {
                lop.setData_api_receive_time(System.currentTimeMillis() + "");
                super.failure(error);
                // A store from the cache or from an earlier load stays shown; only an empty Store
                // switches to the error view.
                if (store.getName() == null) {
                    loadError(true);
                }
                lop.setData_op_end(System.currentTimeMillis() + "");
                lop.uploadData();
            }
        });
    }

    private void showStore() {
        tv_store_name.setText(store.getName() != null ? store.getName() : "");
    }

    /**
     * 店铺主页地址
     */
    private String getShopUrl() {
        // Example: with dealer id 42, the link is Constant.MY_SHOP followed by ?dealer_id=42.
        return String.format("%s?dealer_id=%s", Constant.MY_SHOP, store.getDealer_id());
    }

    private void onMenuClick(MyStore item) {
        switch (item) {
            case CarManage:
                startActivity(new Intent(this, CarManageActivity.class));
                break;
            case EditeStore:
                startActivity(new Intent(this, CompileStoreActivity.class));
                break;
            case Preview:
                // The preview receives the link and the shop name as the "url" and "name" extras
                // that ShopPreviewActivity reads.
                startActivity(new Intent(this, ShopPreviewActivity.class)
                        .putExtra("url", getShopUrl())
                        .putExtra("name", store.getName()));
                break;
            case Share:
                // Filling the content here, right before the popup, makes it match the store name
                // and link loaded at click time.
                initShareContent();
                new SharedPopupWindow(this, this, "myShop").showAtLocation((View) findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case QRCode:
                DialogUtils.alertQRCodeDialogs(this, getShopUrl(), store.getName());
                break;
            case CopyLink:
                // This is android.content.ClipboardManager. setText is its deprecated plain-text
                // form, which the class-level suppression covers.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(getShopUrl());
                ToastUtil.showCenter(this, "已复制", Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Share content of the shop page. The plain content ends with the shop URL: the popup's copy and
     * QR buttons take the text from "http://" on.
     */
    private void initShareContent() {
        String url = getShopUrl();
        // A store without a name is shared as 我的微店, which gives the description 欢迎光临我的微店.
        String title = store.getName() != null ? store.getName() : "我的微店";
        String desc = "欢迎光临" + title;
        mController.setShareContent(title + "，" + url);
        mController.setShareMedia(new UMImage(this, R.drawable.dianpu));

        // WeChat friends and Moments each get the description, title, link and shop icon as
        // separate content objects passed to setShareMedia.
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(desc);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(url);
        weixinContent.setShareImage(new UMImage(this, R.drawable.dianpu));
        mController.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(desc);
        circleMedia.setTitle(title);
        circleMedia.setTargetUrl(url);
        circleMedia.setShareImage(new UMImage(this, R.drawable.dianpu));
        mController.setShareMedia(circleMedia);

        SinaShareContent sinaContent = new SinaShareContent();
        // The Weibo text runs title, space, description and link with no separator after the
        // description: name A gives "A 欢迎光临A" followed directly by the link.
        sinaContent.setShareContent(title + " " + desc + url);
        sinaContent.setTitle(title);
        sinaContent.setTargetUrl(url);
        sinaContent.setShareMedia(new UMImage(this, R.drawable.dianpu));
        mController.setShareMedia(sinaContent);
    }
}
