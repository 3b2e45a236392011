/*
 * Shows a car model's optional packages and items in an expandable list and lets the user pick
 * among them, pre-selecting whatever an existing car record already holds. initView reads the
 * model id and saved car data from the intent and calls loadData. loadData serves the
 * packages-and-items response from a per-URL cache when it can; otherwise it fetches the response
 * and caches it. setData then builds the adapter around a selection form, swaps the group arrows
 * on expand and collapse, and makes the title back button return to AddMyCarActivity with that
 * form. The hardware back key does the same, and it works even when no data has loaded yet.
 */
package com.taldabex.westore;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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
import com.taldabex.westore.bean.AmendCarDataItems;
import com.taldabex.westore.bean.AmendCarDataPackages;
import com.taldabex.westore.bean.PackagesAndItems;
import com.taldabex.westore.bean.PackagesAndItemsForm;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectConfigActivity extends BaseTitleActivity {
    @InjectView(R.id.elv_options)
    protected MyExpandableListView elv_options;
    /**
     * Created in setData, so it stays null until the first cache hit or successful response;
     * onKeyDown checks for that.
     */
    private OptionAdpter optionAdpter;
    /**
     * Comes from the packageData extra and may be null, in which case nothing is pre-selected and
     * null is forwarded on exit.
     */
    private AmendCarData amendCarData;
    private ICache cache;
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_select_config);
    }

    @Override
    protected void initView() {
        ButterKnife.inject(this, this);
        super.setTitleText("选择配置");
        // Built before loadData is reached because loadData consults the cache first; cached
        // entries are given a lifetime of one day.
        cache=(ICache) new GLCacheProxy(new ICacheImpl(SelectConfigActivity.this)).getProxy();
        cache.setCacheTime(1L, TimeType.day);
        title_next.setOnClickListener(save);
        String modelId = getIntent().getStringExtra("modelId");
        amendCarData = (AmendCarData) getIntent().getSerializableExtra("packageData");
        // Without a modelId no request is made, the list stays empty and optionAdpter remains
        // null.
        if (modelId != null) {
            loadData(modelId,amendCarData);
        }

    }
    private void loadData(String modelId, final AmendCarData amendCarData) {
        // The full request URL doubles as the cache key, so each model is cached separately; for
        // modelId 42 the key ends in /car/packagesAndItems/42.
        final String url=String.format("%s/car/packagesAndItems/%s", Constant.URL_BASE_TEST, modelId);
        // A cache hit renders right away with no progress indicator and no network call.
        if(cache.cacheAble(url)){
            setData(cache.getObject(cache.getData(url).getData(), PackagesAndItems.class),amendCarData);
        }else {
            final ProgressHUD progressHUD = ProgressHUD.show(this, getResources().getString(R.string.loading), true, null);
            CarService service = RTHttpClient.create(CarService.class);
            service.getPackagesAndItems(modelId, new CallbackSupport<PackagesAndItems>(progressHUD, this) {
                @Override
                public void success(PackagesAndItems packagesAndItems, Response response) {
                    // Renders first, then stores the response under the same URL key so a later
                    // visit within the cache period skips the network.
                    setData(packagesAndItems,amendCarData);
                    cache.saveData(url,packagesAndItems);
                    progressHUD.dismiss();
                }

                @Override
                public void failure(RetrofitError error) {
                    // The shared callback handles the error first; the extra toast appears only
                    // when the device reports no network.
                    super.failure(error);
                    if (!VerifitionUtil.isNetworkAvailable(SelectConfigActivity.this)) {
                        ToastUtil.showCenter(SelectConfigActivity.this, "网络不给力，请检查网络~", Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * Builds a fresh adapter and form on every call, replacing any earlier list content.
     */
    private void setData(PackagesAndItems packagesAndItems, AmendCarData amendCarData) {
        optionAdpter = new OptionAdpter(this, packagesAndItems);
        final PackagesAndItemsForm form = new PackagesAndItemsForm();
        // The form is filled from the saved car data before it reaches the adapter, and the saved
        // selection is applied only when such data exists; otherwise the form starts empty.
        if (amendCarData != null) {
            setDefultData(form, amendCarData);
        }
        optionAdpter.setForm(form);
        if(amendCarData!=null){
            optionAdpter.setSelected();
        }
        elv_options.setAdapter(optionAdpter);
        //去掉默认带的箭头
        elv_options.setGroupIndicator(null);
        // 遍历所有group,将所有项设置成默认展开
        for (int i = 0; i < OptionAdpter.Config.values().length; i++) {
            elv_options.expandGroup(i);
        }
        elv_options.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves the click unhandled, so the list does its normal expand
                // or collapse, which fires the two listeners below.
                return false;
            }
        });
        elv_options.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The adapter keeps group header views by position; the header's arrow icon is
                // switched to point up while the group is open.
                final View view = optionAdpter.getGroupViews().get(groupPosition);
                final ImageView ivDirectionIco = (ImageView) ViewHolder.get(view, R.id.iv_direction_ico);
                ivDirectionIco.setImageResource(R.drawable.show_up);
            }
        });
        elv_options.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Mirrors the expand listener by switching the arrow back to point down.
                final View view = optionAdpter.getGroupViews().get(groupPosition);
                final ImageView ivDirectionIco = (ImageView) ViewHolder.get(view, R.id.iv_direction_ico);
                ivDirectionIco.setImageResource(R.drawable.show_down);
            }
        });

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current form, with any selections, back to AddMyCarActivity;
                // SelectConfigActivity.this reaches the field because the method parameter of the
                // same name shadows it here.
                startActivity(new Intent(SelectConfigActivity.this, AddMyCarActivity.class).putExtra("form", optionAdpter.getForm()).putExtra("amendCarData", SelectConfigActivity.this.amendCarData));
            }
        });
    }

    /**
     * Copies the saved items and packages into the form: ids are parsed to integers and names
     * joined with " | ". Items with ids "3" and "7" named A and B give itemIds [3, 7] and
     * itemNames "A | B"; an empty list gives an empty id list and an empty string.
     * Integer.parseInt throws NumberFormatException on any id that is not a decimal integer.
     */
    private void setDefultData(PackagesAndItemsForm form, AmendCarData amendCarData) {
        int i;
        List<Integer> itemIds = new ArrayList<>();
        StringBuffer itemNames = new StringBuffer();
        for (i = 0; i < amendCarData.getOption_items().size(); i++) {
            itemIds.add(Integer.parseInt(amendCarData.getOption_items().get(i).getItem_id()));
            itemNames.append(amendCarData.getOption_items().get(i).getItem_name());
            // The separator goes after every name except the last.
            if (i<amendCarData.getOption_items().size()-1) {
                itemNames.append(" | ");
            }
        }
        form.setItemIds(itemIds);
        form.setItemNames(itemNames.toString());
        List<Integer> packIds = new ArrayList<>();
        StringBuffer packNames = new StringBuffer();
        for (i = 0; i < amendCarData.getOption_packages().size(); i++) {
            packIds.add(Integer.parseInt(amendCarData.getOption_packages().get(i).getPackage_id()));
            packNames.append(amendCarData.getOption_packages().get(i).getPackage_name());
            if (i<amendCarData.getOption_packages().size()-1) {
                packNames.append(" | ");
            }
        }
        form.setPackageIds(packIds);
        form.setPackageNames(packNames.toString());
    }

    final View.OnClickListener save = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens AddMyCarActivity with the current form, or a null form when nothing has
        // loaded, then defers to the default key handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            startActivity(new Intent(SelectConfigActivity.this, AddMyCarActivity.class).putExtra("form", optionAdpter == null ? null : optionAdpter.getForm()).putExtra("amendCarData", amendCarData));
        }
        return super.onKeyDown(keyCode, event);
    }
}
