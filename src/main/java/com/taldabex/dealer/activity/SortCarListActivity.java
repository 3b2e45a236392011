/*
 * Lists the car series of one brand, ten per page, in a pull-to-refresh list, and opens
 * CarListActivity for the tapped series. The brand comes from the "id" and "name_cn" intent
 * extras. initView loads a page through updateData, onRefresh reloads page 1 and replaces the
 * list, and onLoadMore appends the next page to carTypeList, which the adapter shows. noMoreData
 * and the list footer track whether the last page has been reached. A failed first load is
 * examined for a server error code that can redirect to the login or dealer-upload screens.
 */
package com.taldabex.dealer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.CarListActivity;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.adapter.SortCarListAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.json.AccessToken;
import com.taldabex.dealer.json.CarSeriesInfo;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.dealer.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SortCarListActivity extends BaseTitleActivity implements
        XListView.OnXListViewListener {

    SortCarListAdapter adapter;
    @InjectView(R.id.sort_car_list)
    protected XListView lv;
    /**
     * 1-based number of the last page requested. onLoadMore sets it to the page after the rows
     * shown and onPause sets it back to 1.
     */
    int page = 1;
    String name_cn;
    String sort_id;
    private String towhere;
    private ImageLoader mImageLoader;
    private Context mContext;
    private Handler mHandler;
    ProgressHUD progressHUD = null;
    /**
     * After every full load this is the same list object the current adapter was built with. This
     * lets onLoadMore append to it and just call notifyDataSetChanged.
     */
    List<CarSeriesInfo> carTypeList = new ArrayList<CarSeriesInfo>();
    private String fromSource = null;
    private LinearLayout linearLayoutWifi;
    private Button btnSuibian;
    /**
     * Set only by onRefresh; updateData and onLoadMore each create their own local service.
     */
    CarService service;
    private TextView text_no_wifi;
    SharedPreferences preferences;
    /**
     * Created empty in initView; its value only serves as the default for the preference read in
     * updateData.
     */
    AccessToken accessToken;

    @Override
    protected void setContentView() {
        setContentView(R.layout.sortcar_list);
        GLApplication.getInstance().addActivity(this);// 压入栈中
    }

    /**
     * Set once a page returns fewer than 10 items. After that, onLoadMore stops requesting until a
     * refresh brings a full first page again.
     */
    private boolean noMoreData = false;
    TextView text_no_car;

    @Override
    protected void initView() {
        fromSource = getIntent().getStringExtra("fromSource");
        // Both back handlers call towhere.equals, so callers are expected to pass a "towhere"
        // extra.
        towhere = getIntent().getStringExtra("towhere");
        text_no_car = (TextView) findViewById(R.id.text_no_car);
        linearLayoutWifi = (LinearLayout) findViewById(R.id.order_no_wifi);
        text_no_wifi = (TextView) findViewById(R.id.no_wifi_no_g);
        btnSuibian = (Button) findViewById(R.id.btn_suibian);
        btnSuibian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The retry button reloads the page number currently held in page and hides the
                // no-network panel at once.
                updateData();
                linearLayoutWifi.setVisibility(View.GONE);
            }
        });
        accessToken = new AccessToken();
        mContext = this;
        mImageLoader = ImageLoader.getInstance();
        // lv is found by hand here and assigned again by ButterKnife.inject from the same id
        // below.
        lv = (XListView) findViewById(R.id.sort_car_list);
        Intent intent = getIntent();
        // The extras are read only when at least one of them is present; otherwise sort_id and
        // name_cn keep their null defaults.
        if (intent.getStringExtra("id") != null
                || intent.getStringExtra("name_cn") != null) {
            sort_id = intent.getStringExtra("id");
            name_cn = intent.getStringExtra("name_cn");

        }

        super.setTitleText(name_cn);

        ButterKnife.inject(this, this);

        // updateData does not use mHandler, which is created below. onRefresh and onLoadMore do
        // use it, but they can only fire after the listener is registered.
        updateData();
        lv.setOnItemClickListener(new MyOnItemClickListener());// 点击进入车源列表

        lv.setXListViewListener(this);// 下拉刷新，上拉加载更多

        // FOOTER_NO_MORE is passed whenever the last page has been reached.
        lv.setPullLoadEnable(XListView.FOOTER_NORMAL);
        lv.setFooterReady(true);
        mHandler = new Handler();

        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // "home" goes to HomeActivity with "sure" set to 1; any other value returns to the
                // brand grid in SortCarActivity. The back key follows the same rule.
                if (towhere.equals("home")) {
                    startActivity(new Intent(SortCarListActivity.this, HomeActivity.class).putExtra("sure", 1));

                    finish();
                } else {
                    startActivity(new Intent(SortCarListActivity.this, SortCarActivity.class));
                    finish();
                }
            }
        });

    }

    /**
     * Shows a HUD and asks for page `page` of sort_id's series, 10 per item page. A non-null
     * result replaces the adapter and becomes carTypeList. Unlike onRefresh, a full page here does
     * not clear noMoreData.
     */
    public void updateData() {
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.loading), true, null);

        CarService service = RTHttpClient.create(CarService.class);
        preferences = getSharedPreferences("access_token", Context.MODE_PRIVATE);
        preferences.getString("access_token",
                accessToken.getAccess_token());
        service.readAllCarSeriesId(sort_id, 10, page,
                new CallbackSupport<List<CarSeriesInfo>>(progressHUD, this) {

                    @Override
                    public void success(List<CarSeriesInfo> data,
                                        Response response) {
                        linearLayoutWifi.setVisibility(View.GONE);
                        if (data != null) {
                            // Any page under 10 items counts as the last. For example, 7 items set
                            // noMoreData and switch the footer to its no-more state.
                            if (data.size() < 10) {
                                noMoreData = true;
                                lv.setPullLoadEnable(XListView.FOOTER_NO_MORE);
                            }
                            adapter = new SortCarListAdapter(data,
                                    SortCarListActivity.this, mImageLoader);
                            lv.setAdapter(adapter);

                            progressHUD.dismiss();
                            carTypeList = data;
                        }
                        // An empty or null result shows the no-car text.
                        if (data == null || data.size() == 0) {
                            noMoreData = true;
                            text_no_car.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (progressHUD != null) progressHUD.dismiss();
                        Log.d("errorcode", "----111111111");
                        // The no-network panel replaces the list only when VerifitionUtil reports
                        // no network; otherwise the list stays visible.
                        if (VerifitionUtil.isNetworkAvailable(SortCarListActivity.this)) {
                            linearLayoutWifi.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                        } else {
                            linearLayoutWifi.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        }
                        // Only failures that carry an HTTP response are examined. The body is read
                        // as a string and parsed as JSON only when it contains "message".
                        if (error.getResponse() != null) {
                            try {
                                int statusCode = error.getResponse().getStatus();
                                JSONObject jsonResult = null;
                                String str = null;
                                String errorcode = null, message = null, status = null;

                                str = (String) error.getBodyAs(String.class);

                                if (str != null && str.contains("message")) {
                                    jsonResult = JSONObjectInstrumentation.init(str);
                                }

                                // When jsonResult exists but lacks "message" or "errorCode",
                                // org.json's getString throws JSONException. Control then jumps to
                                // the catch below, and no screen change or toast happens.
                                message = jsonResult != null ? jsonResult.getString("message") : null;
                                errorcode = jsonResult != null ? jsonResult.getString("errorCode") : null;

                                // Under 415, errorCode "003" sends the user to
                                // UpLoadDealerActivity when status is "NEW" or "AUDIT_REJECTED",
                                // and otherwise shows the message. Codes "001" and "002" open
                                // LoginActivity and show the message. Any other code shows
                                // nothing.
                                if (statusCode == 415) {

                                    if (errorcode != null && "003".equals(errorcode)) {

                                        status = jsonResult != null ? jsonResult.getString("status") : null;
                                        if (status != null && "NEW".equals(status)) {
                                            context.startActivity(new Intent(context, UpLoadDealerActivity.class).putExtra("back", 2));
                                            SortCarListActivity.this.finish();
                                        } else if (status != null && "AUDIT_REJECTED".equals(status)) {

                                            SortCarListActivity.this.finish();
                                            context.startActivity(new Intent(context, UpLoadDealerActivity.class).putExtra("back", 2));
                                        } else
                                            displayMessage(message);


                                    } else if (errorcode != null && "001".equals(errorcode)) {
                                        context.startActivity(new Intent(context, LoginActivity.class).putExtra("back", 2));
                                        SortCarListActivity.this.finish();
                                        displayMessage(message);
                                    } else if (errorcode != null && "002".equals(errorcode)) {
                                        context.startActivity(new Intent(context, LoginActivity.class).putExtra("back", 2));
                                        SortCarListActivity.this.finish();
                                        displayMessage(message);
                                    }
                                } else if (statusCode == 501) {
                                    // Under 501 the car argument code shows no toast; every other
                                    // 501 code shows the message, as do all other status codes.
                                    if ("exception.illegal.argument.car".equals(errorcode)) {
                                        JSONObject data = jsonResult.getJSONObject("data");
                                    } else displayMessage(message);

                                } else displayMessage(message);

                            } catch (JSONException e) {
                                e.printStackTrace();

                            } finally {
                                // Runs after the body handling, including after a JSONException,
                                // and prints the Retrofit error's own stack trace.
                                if (error != null)
                                    try {
                                        error.printStackTrace();
                                    } catch (RuntimeException e) {
                                        e.printStackTrace();
                                    }

                            }
                        }
                    }

                    // Shows the server message as a short centered toast and skips null or empty
                    // text, so a body without "message" produces no toast.
                    public void displayMessage(String message) {
                        if (message != null && !message.isEmpty())
                            ToastUtil.showCenter(context,
                                    message, Toast.LENGTH_SHORT);

                    }

                });
        // As in the first load, this timer dismisses the HUD after 10 s regardless of the reply,
        // then cancels itself.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                if (service == null) {
                    linearLayoutWifi.setVisibility(View.VISIBLE);
                    text_no_wifi.setText(R.string.network_socket_out);
                }
                progressHUD.dismiss();
                t.cancel();
            }
        }, 10000);

    }

    @Override
    public void onRefresh() {
        // After 2 s, page 1 is fetched again and the list is replaced. page itself is not reset;
        // the next load-more counts from the rows shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                service = RTHttpClient.create(CarService.class);
                // This callback is built without the HUD. A full first page clears noMoreData and
                // restores the normal footer, so a refresh can undo an end-of-list state reached
                // earlier.
                service.readAllCarSeriesId(sort_id, 10, 1,
                        new CallbackSupport<List<CarSeriesInfo>>(SortCarListActivity.this) {

                            @Override
                            public void success(
                                    List<CarSeriesInfo> data,
                                    Response response) {
                                linearLayoutWifi.setVisibility(View.GONE);
                                if (data != null) {
                                    if (data.size() < 10) {
                                        noMoreData = true;
                                        lv.setPullLoadEnable(XListView.FOOTER_NO_MORE);
                                    } else {
                                        noMoreData = false;
                                        lv.setPullLoadEnable(XListView.FOOTER_NORMAL);
                                    }
                                    // clear empties the old list object, which the previous
                                    // adapter was still showing, before carTypeList is pointed at
                                    // the fresh page.
                                    carTypeList.clear();
                                    carTypeList = data;
                                    adapter = new SortCarListAdapter(carTypeList, SortCarListActivity.this, mImageLoader);
                                    lv.setAdapter(adapter);
                                    onLoad();
                                }
                                if (data == null || data.size() == 0) {
                                    noMoreData = true;
                                    text_no_car.setVisibility(View.VISIBLE);
                                }

                            }

                        });
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Once the end has been reached, a pull only shows the no-more footer and stops the
        // spinner, without any request.
        if (noMoreData) {
            lv.setPullLoadEnable(XListView.FOOTER_NO_MORE);
            onLoad();
        } else {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    final CarService service = RTHttpClient.create(CarService.class);
                    // page is the one after the rows shown (10 a page), so a refresh, a return to
                    // the screen or a failed request never skips or repeats a page.
                    page = carTypeList.size() / 10 + 1;
                    // For example, with 20 rows shown page becomes 20 / 10 + 1 = 3, so rows 21 to
                    // 30 are requested.
                    service.readAllCarSeriesId(sort_id, 10, page,
                            new CallbackSupport<List<CarSeriesInfo>>(SortCarListActivity.this) {
                                @Override
                                public void success(List<CarSeriesInfo> data, Response response) {
                                    // An empty page only ends loading with the no-more footer. A
                                    // short page of 1 to 9 items is appended and sets noMoreData,
                                    // but the footer switches to no-more only on the next pull,
                                    // through the first branch of onLoadMore.
                                    if (data == null || data.isEmpty()) {
                                        noMoreData = true;
                                        lv.setPullLoadEnable(XListView.FOOTER_NO_MORE);
                                        onLoad();
                                    } else if (data.size() < 10) {
                                        noMoreData = true;
                                        carTypeList.addAll(data);
                                        // notifyDataSetChanged is enough because the adapter's
                                        // list is carTypeList itself.
                                        adapter.notifyDataSetChanged();
                                        onLoad();
                                    } else {
                                        carTypeList.addAll(data);
                                        adapter.notifyDataSetChanged();
                                        onLoad();
                                    }

                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    // The footer stops loading, so the same page can be asked again.
                                    onLoad();
                                }

                            });
                }
            }, 4000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen resets page to 1; load-more still counts from the rows shown.
        page = 1;
    }

    /**
     * Stops both the refresh and load-more animations, then stamps the list with the current time
     * in the pattern above.
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String refreshTime = formatter.format(curDate);
        lv.setRefreshTime(refreshTime);

    }

    /**
     * Opens CarTypeDetailActivity for the tapped series. Position 0 is made unclickable, so
     * position n maps to carTypeList index n - 1; for example, position 3 reads
     * carTypeList.get(2).
     */
    @Deprecated
    class LvOnItemClickListener implements AdapterView.OnItemClickListener { // 车源列表ListView
        // 选中监听

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (position == 0) {

                view.setClickable(false);
            } else {
                Intent intent;
                intent = new Intent(SortCarListActivity.this,
                        CarTypeDetailActivity.class);
                intent.putExtra("typeId", "" + carTypeList.get(position - 1).getSeries_id());
                intent.putExtra("typeTitle", carTypeList.get(position - 1).getName_cn());
                intent.putExtra("fromSource", fromSource);
                startActivity(intent);
            }
        }
    }


    /**
     * Uses the same offset, but reads the row from the adapter instead of carTypeList, so position
     * 1 opens the adapter's first series. It passes seriesId as a string, the name as "title" and
     * "where" set to "back".
     */
    class MyOnItemClickListener implements AdapterView.OnItemClickListener {// 车源列表ListView

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (position == 0) {
                view.setClickable(false);
            } else {
                if (adapter != null && adapter.getItem(position - 1) != null) {
                    CarSeriesInfo head = (CarSeriesInfo) adapter.getItem(position - 1);
                    startActivity(new Intent(SortCarListActivity.this, CarListActivity.class).putExtra("seriesId", "" + head.getSeries_id()).putExtra("title", head.getName_cn()).putExtra("where", "back"));
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the "chexiye" analytics event each time the screen comes back to the foreground.
        MobclickAgent.onEvent(this, "chexiye");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImageLoader != null) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is taken over, using the same towhere rule as the
        // title-bar back; everything else goes to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (towhere.equals("home")) {
                startActivity(new Intent(this, HomeActivity.class).putExtra("sure", 1));
                finish();
            } else {
                startActivity(new Intent(this, SortCarActivity.class));
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
