/*
 * Shows a full-screen popup over AddMyCarActivity for picking option packages and items for one
 * car model. Building it inflates the layout, injects the views and at once loads the model's
 * PackagesAndItems, either from a one-day cache keyed by the request URL or from CarService.
 * setData builds an OptionAdpter whose form is pre-filled from the existing car's options when
 * editing. show swaps the activity's title bar into selection mode, and dismissing the popup
 * restores it and writes the chosen form and car data back to the activity.
 */
package com.taldabex.westore;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taldabex.app.ui.list.ViewHolder;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.R;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.bean.TimeType;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.dealer.view.MyExpandableListView;
import com.taldabex.westore.adapter.OptionAdpter;
import com.taldabex.westore.bean.AmendCarData;
import com.taldabex.westore.bean.PackagesAndItems;
import com.taldabex.westore.bean.PackagesAndItemsForm;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 功能：配置选择器
 */
public class SelectConfig {
    private AddMyCarActivity activity;
    private String modelId;
    private PopupWindow popupWindow;
    private View contentView;
    private OptionAdpter optionAdpter;
    private ICache cache;
    private ProgressHUD progressHUD;
    /**
     * Null when adding a car; non-null when editing one, and then its options pre-fill the form
     * and choose the "修改车辆" title.
     */
    private AmendCarData amendCarData;
    /**
     * These three are set by ButterKnife.inject in initView, so they are null until then.
     */
    @InjectView(R.id.elv_options)
    protected MyExpandableListView elv_options;
    @InjectView(R.id.sv_scrollView)
    protected ScrollView sv_scrollView;
    @InjectView(R.id.tv_no_package)
    protected TextView tv_no_package;

    /**
     * Data loading starts here rather than in show, so the options may already be loaded by the
     * time the popup is shown.
     */
    public SelectConfig(AddMyCarActivity activity, String modelId,AmendCarData carData) {
        this.activity = activity;
        this.modelId = modelId;
        this.amendCarData = carData;
        initPopupWindow();
    }

    /**
     * 功能：初始化弹窗
     */
    private void initPopupWindow() {
        // Views are injected before the PopupWindow is built, because a cached load in initView
        // calls setData, which uses elv_options right away.
        contentView = View.inflate(activity, R.layout.activity_select_config, null);
        initView(contentView);
        // Fills the screen, and the final true makes the popup focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        // Translucent black dims whatever lies behind the popup.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#b0000000"));
        popupWindow.setBackgroundDrawable(dw);
        // Dismissing is how the choice is returned: the adapter's form and the car data are copied
        // onto the activity, and its package UI is refreshed. Before the options have loaded there
        // is no adapter and nothing to return.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeHead(View.VISIBLE);
                if (optionAdpter != null) {
                    activity.packages = optionAdpter.getForm();
                    activity.amendCarData = amendCarData;
                    activity.notifyPackageUI();
                }
            }
        });
    }

    /**
     * The showAsDropDown overload that takes a gravity exists only from API 19 (KitKat).
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void show(View view) {
        popupWindow.showAsDropDown(view, 0, 0, Gravity.TOP);
        // Hides the activity's next button while choosing; the dismiss listener shows it again.
        changeHead(View.GONE);
        // Each opening starts at the top of the option list, even if it was scrolled down last
        // time.
        sv_scrollView.fullScroll(ScrollView.FOCUS_UP);
        sv_scrollView.smoothScrollTo(0, 0);
    }

    /**
     * 功能：改变头部状态
     *
     * @param visibility 标题栏下一步按钮的可见性
     */
    private void changeHead(int visibility) {
        // Only VISIBLE and GONE are handled; any other value, such as INVISIBLE, changes nothing.
        switch (visibility) {
            case View.VISIBLE:
                activity.title_next.setVisibility(visibility);
                activity.setTitleText(amendCarData == null ? "添加车辆" : "修改车辆");
                break;
            case View.GONE:
                activity.title_next.setVisibility(visibility);
                activity.setTitleText("选择配置");
                break;
        }
    }

    /**
     * 功能：初始化View
     *
     * @param contentView
     */
    private void initView(View contentView) {
        ButterKnife.inject(this, contentView);
        // The cache goes through GLCacheProxy's proxy object; entries saved through it are marked
        // to last one day.
        cache = (ICache) new GLCacheProxy(new ICacheImpl(activity)).getProxy();
        cache.setCacheTime(1, TimeType.day);
        // With no model id nothing loads, optionAdpter stays null, and dismissing the popup
        // returns no selection.
        if (modelId != null) {
            loadData(modelId, amendCarData);
        }
    }

    private void loadData(String modelId, final AmendCarData amendCarData) {
        // This string is only the cache key; the network request goes through CarService with the
        // bare model id. For example, model id "12" gives the key ending in
        // "/car/packagesAndItems/12".
        final String url = String.format("%s/car/packagesAndItems/%s", Constant.URL_BASE_TEST, modelId);
        if (cache.cacheAble(url)) {
            // The cached entry's stored data is turned back into a PackagesAndItems, and no
            // progress HUD is shown on this path.
            setData(cache.getObject(cache.getData(url).getData(), PackagesAndItems.class), amendCarData);
        } else {
            progressHUD = ProgressHUD.show(activity, activity.getResources().getString(R.string.loading), true, null);
            CarService service = RTHttpClient.create(CarService.class);
            service.getPackagesAndItems(modelId, new CallbackSupport<PackagesAndItems>(progressHUD, activity) {
                @Override
                public void success(PackagesAndItems packagesAndItems, Response response) {
                    // The UI is filled before the response is cached, and the HUD is closed last.
                    setData(packagesAndItems, amendCarData);
                    cache.saveData(url, packagesAndItems);
                    progressHUD.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    // After the shared failure handling, a centred network-error toast is added
                    // only when the device is offline.
                    super.failure(error);
                    if (!VerifitionUtil.isNetworkAvailable(activity)) {
                        ToastUtil.showCenter(activity, R.string.network_error, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    private void setData(PackagesAndItems packagesAndItems, AmendCarData amendCarData) {
        optionAdpter = new OptionAdpter(activity, packagesAndItems);
        // A fresh form is created on every load, so earlier choices are kept only through the car
        // data being edited.
        PackagesAndItemsForm packagesAndItemsFormForm = new PackagesAndItemsForm();
        if (amendCarData != null) {
            setDefultData(packagesAndItemsFormForm, amendCarData);
        }
        optionAdpter.setForm(packagesAndItemsFormForm);
        // setSelected runs after setForm, once the adapter holds the form pre-filled with the
        // car's ids.
        if (amendCarData != null) {
            optionAdpter.setSelected();
        }
        elv_options.setAdapter(optionAdpter);
        elv_options.setGroupIndicator(null);
        // Opens one group per OptionAdpter.Config value, so the list starts fully expanded.
        for (int i = 0; i < OptionAdpter.Config.values().length; i++) {
            elv_options.expandGroup(i);
        }
        elv_options.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The arrow checkbox is checked when a collapsed group is tapped (it is about to
                // open) and cleared when an open one is tapped.
                CheckBox iv_direction_ico = ViewHolder.get(v, R.id.iv_direction_ico);
                if (parent.isGroupExpanded(groupPosition)) {
                    iv_direction_ico.setChecked(false);
                } else {
                    iv_direction_ico.setChecked(true);
                }
                // Returning false leaves the expand or collapse itself to the default handling.
                return false;
            }
        });
        checkCount();
    }

    /**
     * Counts run on a background thread; only if groups 0 through 4 are all empty is the "no
     * package" text shown, posted to the UI thread.
     */
    private void checkCount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (optionAdpter.getSize(0) == 0 && optionAdpter.getSize(1) == 0 &&
                        optionAdpter.getSize(2) == 0 && optionAdpter.getSize(3) == 0 &&
                        optionAdpter.getSize(4) == 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_no_package.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 功能：设置默认配置
     */
    private void setDefultData(PackagesAndItemsForm packagesAndItemsFormForm, AmendCarData amendCarData) {
        // Each option list becomes a list of integer ids and a " | "-joined name string, with no
        // separator after the last. For example, items "3"/"A" and "7"/"B" give ids [3, 7] and "A
        // | B"; an empty list gives [] and "". Integer.parseInt throws on any id that is not a
        // plain integer.
        List<Integer> id = new ArrayList<>();
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < amendCarData.getOption_items().size(); i++) {
            id.add(Integer.parseInt(amendCarData.getOption_items().get(i).getItem_id()));
            str.append(amendCarData.getOption_items().get(i).getItem_name());
            if (i < amendCarData.getOption_items().size() - 1) {
                str.append(" | ");
            }
        }
        packagesAndItemsFormForm.setItemIds(id);
        packagesAndItemsFormForm.setItemNames(str.toString());
        // New objects are made here rather than cleared, because the form already holds the item
        // list and item names.
        id = new ArrayList<>();
        str = new StringBuffer();
        for (int i = 0; i < amendCarData.getOption_packages().size(); i++) {
            id.add(Integer.parseInt(amendCarData.getOption_packages().get(i).getPackage_id()));
            str.append(amendCarData.getOption_packages().get(i).getPackage_name());
            if (i < amendCarData.getOption_packages().size() - 1) {
                str.append(" | ");
            }
        }
        packagesAndItemsFormForm.setPackageIds(id);
        packagesAndItemsFormForm.setPackageNames(str.toString());
    }
}
