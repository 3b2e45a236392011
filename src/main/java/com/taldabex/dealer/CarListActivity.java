/*
 * Shows a paged list of cars for one model or series, with the server's total count, and lets the
 * user filter it through SelectorActivity. loadData fetches page 1 on launch and when the selector
 * returns; it shows a progress dialog and replaces the adapter. Pull-to-refresh fetches page 1
 * again, and load-more appends the next page; both run after a 200 ms delay. The filters live in
 * the static SelectorActivity.FORM, which loadData makes the same object as the form field. A page
 * of fewer than 10 rows ends load-more until loadData or a refresh brings a full page.
 */
package com.taldabex.dealer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.adapter_v4.CarListAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.model.CarList;
import com.taldabex.dealer.model.CarListPage;
import com.taldabex.dealer.model.RequestCarCountForm;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.dealer.view.XListView;

import common.retrofit.RTHttpClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CarListActivity extends Activity implements XListView.OnXListViewListener {

    @InjectView(R.id.lvs_carlist)
    protected XListView lvCarList;

    @InjectView(R.id.tv_title)
    protected TextView tv_title;

    @InjectView(R.id.tv_count)
    protected TextView tv_count;
    @InjectView(R.id.tv_menu)
    protected TextView tv_menu;

    @InjectView(R.id.order_no_wifi)
    protected LinearLayout order_no_wifi;

    @InjectView(R.id.order_no)
    protected LinearLayout order_no;
    @InjectView(R.id.btn_suibian)
    protected Button btn_resubmit;
    /**
     * Posts the delayed refresh and load-more requests on the UI thread.
     */
    private Handler mHandler;
    private CarListAdapter adapter;
    private CarService service = null;
    /**
     * Taken from the launch intent and replaced when the selector returns a model id; every list
     * request is sent for this id.
     */
    private String modelId;
    private ProgressHUD progressHUD;
    /**
     * Last page asked for. loadData and refresh reset it to 1, load-more raises it first, and a
     * failed load-more takes it back.
     */
    int page = 1;
    /**
     * Set when a page comes back with fewer than 10 rows; while true, load-more only stops its
     * footer.
     */
    private boolean noMoreData = false;

    private CarListPage mCarListPage = new CarListPage();
    /**
     * CarSelector's popup: the selector kept between openings; the filters of the rows shown
     * (loadData keeps them, refresh and load-more send them again); and the rows the adapter shows.
     */
    CarSelector local;
    RequestCarCountForm form = new RequestCarCountForm();
    List<CarList> dataList = new ArrayList<CarList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_list);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned model id is written into the shared form before the check below, even when
        // no reload follows.
        SelectorActivity.FORM.setModel_id(data.getExtras().getString("modelId"));

        // Reloads only when the selector reports "true" for isReturn and a model id is set; the
        // filters it left in FORM are sent by loadData.
        if (data.getExtras().getString("isReturn").equals("true") && SelectorActivity.FORM.getModel_id() != null) {

            // Kept so that later refresh and load-more requests use the newly chosen model.
            modelId = SelectorActivity.FORM.getModel_id();
            loadData(SelectorActivity.FORM);
        }
    }

    private void initView() {
        service = RTHttpClient.create(CarService.class);
        // Injection needs the layout from setContentView, so initView must run after it.
        ButterKnife.inject(this, this);
        String title = getIntent().getStringExtra("title");
        // A seriesId extra takes precedence over modelId; whichever is present is stored in
        // modelId.
        modelId = getIntent().getStringExtra(getIntent().hasExtra("seriesId") ? "seriesId" : "modelId");
        lvCarList.setHeaderDividersEnabled(false);
        lvCarList.setFooterDividersEnabled(false);
        lvCarList.setXListViewListener(this);
        // The load-more footer starts enabled; the first loaded page decides whether it stays so.
        lvCarList.setPullLoadEnable(XListView.FOOTER_NORMAL);
        lvCarList.setFooterReady(true);
        lvCarList.setOnItemClickListener(new MyOnItemClickListener());
        mHandler = new Handler();
        if (title != null)
            tv_title.setText(title);

        // Starts a fresh form holding only the model id, so any earlier filters are dropped. With
        // no id, nothing loads until the selector returns one.
        if (modelId != null) {
            SelectorActivity.FORM = new RequestCarCountForm();
            SelectorActivity.FORM.setModel_id(modelId);
            loadData(SelectorActivity.FORM);
        }
        tv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selector gets the current model id; its answer comes back through
                // onActivityResult.
                startActivityForResult(new Intent(CarListActivity.this, SelectorActivity.class).putExtra("modelId", modelId), 1);

            }
        });

    }


    /**
     * Bound through the injector's debouncing listener on btn_back.
     */
    @OnClick(R.id.btn_back)
    void onClick() {
        finish();
    }

    /** Called by CarSelector on confirm: shows the cleared rows and reloads with the selector's form. */
    void checkPurchaseMethod() {
        // The adapter is null until the first successful load, so before then only the reload
        // happens.
        if (adapter != null) adapter.notifyDataSetChanged();
        loadData(form);
    }

    /**
     * Stores the given form as the shared form and as the list's filters, shows a progress dialog
     * and replaces the whole list. Load-more starts again after page 1, and a full page here
     * re-opens it.
     */
    private void loadData(RequestCarCountForm requestCarCountForm) {
        // The chained assignment makes FORM and form one object, so the selector's later edits to
        // FORM also change form.
        SelectorActivity.FORM = form = requestCarCountForm;
        page = 1;
        Log.e("activity_result2", "----1--" + SelectorActivity.FORM.getExternal_id());
        Log.e("activity_result2", "----2--" + SelectorActivity.FORM.getItem_ids());
        Log.e("activity_result2", "----3--" + SelectorActivity.FORM.getPackge_ids());
        // The dialog is dismissed in success and in failure; refresh and load-more show no dialog.
        progressHUD = ProgressHUD.show(this, "读取中", true, null);
        // Size and page come from the form here, while load-more sends a fixed size of "10" and
        // its own page counter.
        service.getCarListByModelId(modelId,
                SelectorActivity.FORM.getSize(),
                SelectorActivity.FORM.getPage(),
                SelectorActivity.FORM.getExternal_id(),
                SelectorActivity.FORM.getInterior_id(),
                SelectorActivity.FORM.getItem_ids(),
                SelectorActivity.FORM.getPackge_ids(),
                SelectorActivity.FORM.getPurchase_method(), SelectorActivity.FORM.getShort_name(), SelectorActivity.FORM.getVehicle_year(),
                new CallbackSupport<CarListPage>(progressHUD, this, 1) {
                    @Override
                    public void success(CarListPage carListPage, Response response) {
                        order_no_wifi.setVisibility(View.GONE);
                        lvCarList.setVisibility(View.VISIBLE);
                        mCarListPage = carListPage;
                        // A null page or null rows shows "（共0辆）" and hides the list without
                        // showing the offline panel.
                        if (carListPage != null && carListPage.getRows() != null) {
                            // 数据不够10条
                            if (carListPage.getRows().size() < 10) {
                                noMoreData = true;
                                lvCarList.setPullLoadEnable(XListView.FOOTER_NO_MORE);
                            } else {
                                noMoreData = false;
                                lvCarList.setPullLoadEnable(XListView.FOOTER_NORMAL);
                            }
                            // A new adapter each time drops the old rows. dataList and
                            // mCarListPage hold the very list handed to the adapter, and load-more
                            // appends to that list.
                            adapter = new CarListAdapter(CarListActivity.this); adapter.setList(dataList = mCarListPage.getRows());
                            lvCarList.setAdapter(adapter);
                            // The count is the server's total, not the number of rows loaded so
                            // far.
                            tv_count.setText(String.format("（共%d辆）", carListPage.getCount()));
                        } else {
                            tv_count.setText("（共0辆）");
                            order_no_wifi.setVisibility(View.GONE);
                            lvCarList.setVisibility(View.GONE);
                        }

                        progressHUD.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The base handler runs first, and only then are the dialog and views
                        // updated.
                        super.failure(error);
                        if (progressHUD != null)
                            progressHUD.dismiss();
                        // With the network up, the list stays visible showing whatever it held
                        // before; only when offline is the retry panel shown.
                        if (VerifitionUtil.isNetworkAvailable(CarListActivity.this)) {
                            order_no_wifi.setVisibility(View.GONE);
                            lvCarList.setVisibility(View.VISIBLE);
                        } else {
                            order_no_wifi.setVisibility(View.VISIBLE);
                            // Looked up again with findViewById although the injector already
                            // bound it; the listener is set on each offline failure.
                            btn_resubmit = (Button) findViewById(R.id.btn_suibian);
                            btn_resubmit.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Retry reruns the whole setup: it re-injects the views and
                                    // starts a fresh form with only the model id, dropping any
                                    // filters.
                                    initView();

                                }
                            });
                            lvCarList.setVisibility(View.GONE);
                            order_no.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Resetting page means the next load-more after a refresh asks for page 2.
        page = 1;
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Without a launch model id, the id is taken from the form. Otherwise the filters
                // of the rows shown are sent again.
                if (modelId == null) {
                    modelId = SelectorActivity.FORM.getModel_id();
                } else {
                    SelectorActivity.FORM = form;
                }

                // The page in the shared form is set to "1" in place, so it stays "1" for later
                // loadData calls that read it.
                SelectorActivity.FORM.setPage("1");
                service.getCarListByModelId(modelId,
                        SelectorActivity.FORM.getSize(),
                        SelectorActivity.FORM.getPage(),
                        SelectorActivity.FORM.getExternal_id(),
                        SelectorActivity.FORM.getInterior_id(),
                        SelectorActivity.FORM.getItem_ids(),
                        SelectorActivity.FORM.getPackge_ids(),
                        SelectorActivity.FORM.getPurchase_method(), SelectorActivity.FORM.getShort_name(), SelectorActivity.FORM.getVehicle_year(),
                        new CallbackSupport<CarListPage>(CarListActivity.this) {
                            @Override
                            public void success(CarListPage carListPage, Response response) {
                                order_no_wifi.setVisibility(View.GONE);
                                lvCarList.setVisibility(View.VISIBLE);
                                mCarListPage = carListPage;
                                if (carListPage != null && carListPage.getRows() != null) {
                                    // 数据不够10条
                                    if (carListPage.getRows().size() < 10) {
                                        noMoreData = true;
                                        lvCarList.setPullLoadEnable(XListView.FOOTER_NO_MORE);
                                    } else {
                                        // A full page here re-opens load-more.
                                        noMoreData = false;
                                        lvCarList.setPullLoadEnable(XListView.FOOTER_NORMAL);
                                    }
                                    adapter = new CarListAdapter(CarListActivity.this); adapter.setList(dataList = mCarListPage.getRows());
                                    lvCarList.setAdapter(adapter);


                                    tv_count.setText(String.format("（共%d辆）", carListPage.getCount()));
                                    // onLoad runs only when rows came back; a null page or null
                                    // rows leaves the refresh indicator running.
                                    onLoad();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                super.failure(error);
                                // Stops the indicators before choosing between keeping the list
                                // and showing the offline panel.
                                onLoad();
                                if (VerifitionUtil.isNetworkAvailable(CarListActivity.this)) {
                                    order_no_wifi.setVisibility(View.GONE);
                                    lvCarList.setVisibility(View.VISIBLE);
                                } else {
                                    order_no_wifi.setVisibility(View.VISIBLE);
                                    lvCarList.setVisibility(View.GONE);
                                    order_no.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        }, 200);
    }

    @Override
    public void onLoadMore() {
        Log.d("CarListActivity", "-----刷新");
        // At the end of the data, no request is sent; the footer is set to its no-more state and
        // the indicators stop.
        if (noMoreData) {
            lvCarList.setPullLoadEnable(XListView.FOOTER_NO_MORE);
            onLoad();
        } else {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (modelId == null) {
                        modelId = SelectorActivity.FORM.getModel_id();
                    } else {
                        // Without this, FORM could hold selector edits that were never confirmed;
                        // form still holds the filters of the rows shown.
                        SelectorActivity.FORM = form;
                    }
                    // Raised before the request. For example, after loadData sets 1, the first
                    // load-more asks for page 2 and the next one for page 3.
                    page++;

                    // The size is fixed at "10" to match the under-10 end check, whatever size the
                    // form holds.
                    service.getCarListByModelId(modelId,
                            "10",
                            page + "",
                            SelectorActivity.FORM.getExternal_id(),
                            SelectorActivity.FORM.getInterior_id(),
                            SelectorActivity.FORM.getItem_ids(),
                            SelectorActivity.FORM.getPackge_ids(),
                            SelectorActivity.FORM.getPurchase_method(), SelectorActivity.FORM.getShort_name(), SelectorActivity.FORM.getVehicle_year(),
                            new CallbackSupport<CarListPage>(CarListActivity.this) {
                                @Override
                                public void success(CarListPage carListPage, Response response) {
                                    order_no_wifi.setVisibility(View.GONE);
                                    lvCarList.setVisibility(View.VISIBLE);
                                    if (carListPage != null && carListPage.getRows() != null) {
                                        // 数据不够10条
                                        if (carListPage.getRows().size() < 10) {

                                            noMoreData = true;
                                            lvCarList.setPullLoadEnable(XListView.FOOTER_NO_MORE);
                                        }

                                        // Appends to the list the adapter was given in loadData or
                                        // refresh; the adapter is not replaced.
                                        mCarListPage.getRows().addAll(carListPage.getRows());
                                        adapter.notifyDataSetChanged();
                                        tv_count.setText(String.format("（共%d辆）", carListPage.getCount()));
                                        onLoad();
                                    }

                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    // The page failed, so the next load-more asks for it again.
                                    page--;
                                    onLoad();
                                    if (VerifitionUtil.isNetworkAvailable(CarListActivity.this)) {
                                        order_no_wifi.setVisibility(View.GONE);
                                        lvCarList.setVisibility(View.VISIBLE);
                                    } else {
                                        order_no_wifi.setVisibility(View.VISIBLE);
                                        lvCarList.setVisibility(View.GONE);
                                        order_no.setVisibility(View.GONE);
                                    }
                                }
                            });
                }
            }, 200);
        }
    }

    /**
     * Shared by refresh and load-more, so it stops both indicators whichever one is running, then
     * stamps the header with the current time.
     */
    private void onLoad() {
        lvCarList.stopRefresh();
        lvCarList.stopLoadMore();
        // Formats the current local time with the "yyyy年MM月dd日 HH:mm:ss" pattern for the header's
        // last-refresh label.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String refreshTime = formatter.format(curDate);
        lvCarList.setRefreshTime(refreshTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the filter selection state that SharePreferencesUtils keeps, so it does not carry
        // over to the next list opened.
        SharePreferencesUtils.deleteSelectState(this);
    }

    class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Opens CarDetailActivity for the tapped row, passing its car id and name.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // position - 1 skips the list header
            startActivity(new Intent(CarListActivity.this, CarDetailActivity.class).putExtra("carId", ((CarList) adapter.getItem(position - 1)).getCar_id()).putExtra("carName", ((CarList) adapter.getItem(position - 1)).getName()));

        }

    }

}
