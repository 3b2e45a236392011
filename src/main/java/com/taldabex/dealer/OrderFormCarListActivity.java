/*
 * Lists the user's orders from CarService.getMyIntent and opens an order's detail page when a row
 * is tapped. initView injects the views, reads the title and stage extras and, when online,
 * requests the list through initData; the retry button runs the same request again. Three views
 * take turns on screen: the list for orders, linearLayout for an empty list, and baiye while
 * loading or after an HTTP error while online. A failed request reads the status code and the JSON
 * error body, sending a 415 to the login screen and any other message to a toast.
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

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.activity.LoginActivity;
import com.taldabex.dealer.activity.NewOrderDetailActivity;
import com.taldabex.dealer.adapter.IndentAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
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

@Deprecated
public class OrderFormCarListActivity extends BaseTitleActivity {
    @InjectView(R.id.indent_list)
    ListView mListView;
    @InjectView(R.id.order_no)
    LinearLayout linearLayout;
    @InjectView(R.id.baiye)
    TextView baiye;
    /**
     * Orders from the last successful response; the click listener indexes it by row position, and
     * it is filled together with the adapter.
     */
    List<CarName> carname;
    private IndentAdapter indentAdapter;
    /**
     * Value of the "loagesStages" extra, sent as the only argument of getMyIntent; it stays null
     * if the extra is absent.
     */
    private String loginStages;
    private Handler mHandler;

    @Override
    protected void setContentView() {
        setContentView(R.layout.fragment_second);
        // Retry: offline it shows the load error again; online it clears the error and repeats the
        // order request.
        noDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!VerifitionUtil
                        .isNetworkAvailable(context)) {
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
        // Must run first; until it does, mListView, linearLayout and baiye are null.
        ButterKnife.inject(this, this);
        if (getIntent().getStringExtra("type") != null) {
            super
                    .setTitleText(getIntent().getStringExtra("type"));
        }
        if (getIntent().getStringExtra("loagesStages") != null) {
            loginStages = getIntent().getStringExtra("loagesStages");
        }
        mHandler = new Handler();
        // Online, baiye stays up alone until the response picks the list or the empty view;
        // offline, all three views are hidden.
        if (VerifitionUtil.isNetworkAvailable(OrderFormCarListActivity.this)) {
            mListView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            baiye.setVisibility(View.VISIBLE);
            initData();
        } else {
            mListView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            baiye.setVisibility(View.GONE);
      }

        // 定单详情
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // For example, with one header the first order sits at position 1 and becomes
                // index 0 in carname.
                position -= mListView.getHeaderViewsCount(); // data rows follow the list's header
                Intent intent = new Intent(OrderFormCarListActivity.this,
                        NewOrderDetailActivity.class);
                // The detail screen gets the order id as a string plus tag "2".
                intent.putExtra("id", String.valueOf(carname.get(position)
                        .getOrder_id()));
                intent.putExtra("tag", "2");
                startActivity(intent);
            }
        });
    }

    /**
     * 数据请求加载
     */
    private void initData() {
        ProgressHUD progressHUD = ProgressHUD.show(
                OrderFormCarListActivity.this,
                getResources().getString(R.string.loading), true, null);
        CarService service = RTHttpClient.create(CarService.class);
        service.getMyIntent(loginStages,
                new CallbackSupport<List<CarName>>(progressHUD, this) {
                    @Override
                    public void success(List<CarName> carNames,
                                        Response response) {
                        // A null body leaves the views as they are; an empty list shows
                        // linearLayout instead of the list.
                        if (carNames != null) {
                            carname = new ArrayList<CarName>();
                            carname = carNames;
                            if (!carNames.isEmpty()) {
                                mListView.setVisibility(View.VISIBLE);
                                linearLayout.setVisibility(View.GONE);
                                baiye.setVisibility(View.GONE);
                                indentAdapter = new IndentAdapter(carname,
                                        OrderFormCarListActivity.this);
                                mListView.setAdapter(indentAdapter);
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
                        // The dialog closes on every failure, but the code below runs only for
                        // HTTP errors that carry a response. Errors without one, such as a failed
                        // connection, stop here.
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        if (error.getResponse() != null) {
                            if (VerifitionUtil
                                    .isNetworkAvailable(OrderFormCarListActivity.this)) {
                                mListView.setVisibility(View.GONE);
                                linearLayout.setVisibility(View.GONE);
                                baiye.setVisibility(View.VISIBLE);
                            } else {
                                mListView.setVisibility(View.GONE);
                                linearLayout.setVisibility(View.GONE);
                                baiye.setVisibility(View.GONE);
                            }
                            try {
                                // 错误描述
                                statusCode = error.getResponse().getStatus();
                                String body = (String) error.getBodyAs(String.class);
                                JSONObject errorObj = null;
                                // The body is parsed only if it mentions "message"; otherwise
                                // message and errorcode both become null and no toast appears.
                                if (body != null && body.contains("message")) {
                                    errorObj = JSONObjectInstrumentation.init(body);
                                }
                                message = errorObj != null ? errorObj
                                        .getString("message") : null;
                                // getString throws JSONException on a missing key. A body like
                                // {"message":"x"} without "errorCode" jumps to the catch before
                                // the 415 check, so neither the login screen nor the toast is
                                // shown.
                                errorcode = errorObj != null ? errorObj
                                        .getString("errorCode") : null;
                                // Status 415 restarts login with extra "info" set to 2 and closes
                                // this screen; any other status shows the server message centred.
                                if (statusCode == 415) {
                                    startActivity(new Intent(
                                            OrderFormCarListActivity.this,
                                            LoginActivity.class).putExtra(
                                            "info", 2));
                                    finish();
                                } else if (message != null) {
                                    ToastUtil.showCenter(context, message, Toast.LENGTH_SHORT);
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            } finally {
                                // The original error's stack trace is printed whether or not
                                // parsing succeeded.
                                try {
                                    if (error != null) {
                                        error.printStackTrace();
                                    }
                                } catch (RuntimeException runtimeException) {
                                    runtimeException.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }
}
