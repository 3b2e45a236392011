/*
 * Loads a list of orders from CarService.getMyIntent, passing the loagesStages intent extra, and
 * opens LogisticsDetailsActivity for a tapped row. initView injects the views, sets the title from
 * the type extra and requests data only when the network is up. The noDataBtn listener from
 * setContentView repeats the request through initData. Every branch that sets visibility shows at
 * most one of the list, the empty-state linearLayout and baiye: baiye while loading or after an
 * HTTP error, the list for a non-empty reply and linearLayout for an empty one. A 415 reply sends
 * the user to LoginActivity and closes this screen.
 */
package com.taldabex.dealer;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taldabex.app.ui.util.LogUtils;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.activity.LoginActivity;
import com.taldabex.dealer.activity.LogisticsDetailsActivity;
import com.taldabex.dealer.adapter_v4.OrderLogsicAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.json.CarName;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.westore.BaseTitleActivity;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderLogsicListActivity extends BaseTitleActivity {

    @InjectView(R.id.indent_list)
    ListView mListView;
    @InjectView(R.id.order_no)
    LinearLayout linearLayout;
    @InjectView(R.id.baiye)
    TextView baiye;
    /**
     * Holds the last non-null reply. Row clicks index into it, so it has to match the list the
     * adapter was given.
     */
    List<CarName> carname;
    private OrderLogsicAdapter orderAdapter;
    /**
     * Stays null when the intent has no loagesStages extra, and is then passed to getMyIntent as
     * null.
     */
    private String loginStages;
    private Handler mHandler;

    @Override
    protected void setContentView() {
        setContentView(R.layout.fragment_second);
        noDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, loadError(true) is called and no request is made. With one,
                // loadError(false) runs before the reload.
                if (!VerifitionUtil.isNetworkAvailable(context)) {
                    loadError(true);
                } else {
                    loadError(false);
                    initData();
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Injection has to come first, because every later line of this method reads mListView,
        // linearLayout or baiye.
        ButterKnife.inject(this, this);
        if (getIntent().getStringExtra("type") != null) {
            super.setTitleText(getIntent().getStringExtra("type"));
        }
        if (getIntent().getStringExtra("loagesStages") != null) {
            loginStages = getIntent().getStringExtra("loagesStages");
        }
        mHandler = new Handler();
        // Offline, all three views are hidden and no request is made, so the first load only
        // happens through noDataBtn.
        if (VerifitionUtil.isNetworkAvailable(this)) {
            mListView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            baiye.setVisibility(View.VISIBLE);
            initData();
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }else {
            mListView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            baiye.setVisibility(View.GONE);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position -= mListView.getHeaderViewsCount(); // data rows follow the list's header
                // With one header, a tap at position 3 reads carname.get(2). That order id builds
                // both the app URL with gFrom=Android and the shared URL with
                // gFrom=H5&isBarrage=0.
                startActivity(new Intent(context, LogisticsDetailsActivity.class)
                        .putExtra("url", String.format("%s%s&gFrom=%s", Constant.LOGISTICS_DETAILS_c, carname.get(position).getOrder_id(), "Android"))
                        .putExtra("SHAREDURL", Constant.LOGISTICS_DETAILS_c + carname.get(position).getOrder_id() + "&gFrom=H5&isBarrage=0")
                        .putExtra("id", carname.get(position).getOrder_id())
                        .putExtra("share", "notShare")
                );
                LogUtils.e("---" + String.format("%s%s&gFrom=%s", Constant.LOGISTICS_DETAILS_c, carname.get(position).getOrder_id(), "Android") + "---");
            }
        });
    }

    private void initData() {
        // Each call shows its own HUD and hands it to CallbackSupport together with this activity.
        ProgressHUD progressHUD = ProgressHUD.show(this, getResources().getString(R.string.loading), true, null);
        CarService service = RTHttpClient.create(CarService.class);
        service.getMyIntent(loginStages, new CallbackSupport<List<CarName>>(progressHUD, this) {
            @Override
            public void success(final List<CarName> carNames, Response response) {
                // A null reply changes nothing here: views and carname stay as they were, and the
                // HUD is not dismissed in this method.
                if (carNames != null) {
                    // The fresh ArrayList is discarded at once. carname becomes the reply list
                    // itself, the same reference the adapter receives below.
                    carname = new ArrayList<>();
                    carname = carNames;
                    if (!carNames.isEmpty()) {
                        mListView.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.GONE);
                        baiye.setVisibility(View.GONE);
                        orderAdapter = new OrderLogsicAdapter(carname, OrderLogsicListActivity.this);
                        mListView.setAdapter(orderAdapter);
                    } else {
                        baiye.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                    progressHUD.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Dismissed before any branch, so every failure clears the HUD, including errors
                // with no HTTP response.
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                // Failures without a response, such as a lost connection, stop here with the views
                // unchanged.
                if (error.getResponse() != null) {
                    if (VerifitionUtil.isNetworkAvailable(OrderLogsicListActivity.this)) {
                        mListView.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.GONE);
                        baiye.setVisibility(View.VISIBLE);
                    }else {
                        mListView.setVisibility(View.GONE);
                        linearLayout.setVisibility(View.GONE);
                        baiye.setVisibility(View.GONE);
                    }
                    try {
                        statusCode = error.getResponse().getStatus();
                        String body = (String) error.getBodyAs(String.class);
                        // Parsing happens only when the body contains the text message. A body
                        // {"message":"Busy","errorCode":"7"} sets both values and toasts Busy. A
                        // body lacking errorCode makes getString throw JSONException, which is
                        // caught below, so no toast shows and the 415 check is skipped.
                        JSONObject json = body != null && body.contains("message") ? new JSONObject(body) : null;
                        message = json != null ? json.getString("message") : null;
                        errorcode = json != null ? json.getString("errorCode") : null;

                        // A 415 status opens LoginActivity with info 2 and finishes this activity,
                        // skipping the toast even if a message was parsed.
                        if (statusCode == 415) {
                            startActivity(new Intent(OrderLogsicListActivity.this, LoginActivity.class)
                                    .putExtra("info", 2));
                            finish();
                        } else {
                            if (message != null) {
                                ToastUtil.showCenter(context, message, Toast.LENGTH_SHORT);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        if (error != null) {
                            try {
                                error.printStackTrace();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }


        });

    }
}
