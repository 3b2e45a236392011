/*
 * Shows a grid of car brands fetched from the backend and opens SelectCarActivity for the tapped
 * brand. upLodeDatas sends the request and keeps the raw JSON reply in content. On success the
 * reply is also cached under "sortData" when it parses as a Brand list; on failure the cached
 * string is used instead. Both paths call praser, which parses content on myHandler 200 ms later
 * and installs a new CarListAdapter. Each request's start, call, receive and end times are stored
 * in lop and uploaded when the request finishes.
 */
package com.taldabex.dealer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.SelectCarActivity;
import com.taldabex.dealer.adapter.CarListAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.json.Brand;
import com.taldabex.dealer.util.LoggerOpeartion;
import com.taldabex.dealer.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SortCarActivity extends BaseTitleActivity {

    private Context mContext;
    CarListAdapter adapter;
    @InjectView(R.id.carfirst_list)
    protected MyGridView car_list;
    private ImageLoader mImageLoader;
    private LinearLayout linearLayoutWifi;
    private Button btnSuibian;
    /**
     * Latest raw brand JSON, from the server or the cache. praser's task reads it when the task
     * runs, not when it is posted.
     */
    String content;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    Handler myHandler;
    private TextView text_no_wifi;
    protected LoggerOpeartion lop;
    private String fromSource = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // lop is built before super.onCreate; upLodeDatas writes timings into it, so it has to
        // exist before the first request.
        lop = new LoggerOpeartion(this);
        lop.setData_page("BRAND_CAR");
        super.onCreate(savedInstanceState);
    }

    ProgressHUD progressHUD = null;

    /**
     * Each call opens the "sortData" preferences, shows a new loading HUD, records the operation
     * and its start time in lop, and sends one brand-list request with its own 10-second timer.
     * The retry button calls it again.
     */
    public void upLodeDatas() {
        sp = getSharedPreferences("sortString", Context.MODE_PRIVATE);
        editor = sp.edit();

        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.loading), true, null);
        lop.setData_operation("/brand/list");
        lop.setData_op_start("" + System.currentTimeMillis());

        final CarService service = RTHttpClient.create(CarService.class);
        lop.setData_api_call_time("" + System.currentTimeMillis());

        // The reply is taken as a plain string so it can be cached exactly as received and parsed
        // later by praser.
        service.readAsString(null, new CallbackSupport<String>(progressHUD, this) {
            @Override
            public void success(String result, Response response) {
                lop.setData_api_receive_time("" + System.currentTimeMillis());
                linearLayoutWifi.setVisibility(View.GONE);

                try {
                    content = result;
                    praser();

                    // praser only schedules the parse, so the string is parsed here as well and cached
                    // only when it holds a brand list; a malformed one throws into the catch below.
                    if (JSON.parseArray(content, Brand.class) != null) {
                        editor.putString("sortData", content);
                    }

                    // commit also runs when nothing was put. A reply that parses to null therefore
                    // leaves the earlier cached list in place, and a reply that throws skips the
                    // commit entirely.
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                lop.setData_op_end("" + System.currentTimeMillis());
                lop.uploadData();
            }

            @Override
            public void failure(RetrofitError error) {
                lop.setData_api_receive_time("" + System.currentTimeMillis());
                super.failure(error);
                // 请求失败时使用缓存的品牌数据
                content = sp.getString("sortData", "");

                praser();

                if (content == null || content == "") {
                    linearLayoutWifi.setVisibility(View.VISIBLE);

                }

                lop.setData_op_end("" + System.currentTimeMillis());
                lop.uploadData();
            }
        });

        // After 10 s the timer dismisses the HUD whether or not the request has answered, then
        // cancels itself so its thread ends.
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

    /**
     * The list last parsed by praser. The item click listener indexes it by grid position, so it
     * must be the same list the adapter was built from.
     */
    List<Brand> brand = new ArrayList<Brand>();

    /**
     * Posts the parse to myHandler with a 200 ms delay, so it runs on the thread that created
     * myHandler. Null or empty content does nothing and leaves the HUD for the timer to close.
     */
    public void praser() {
        myHandler.postDelayed(new Runnable() {
            public void run() {
                if (content != null && content != "") {
                    try {
                        brand = JSON.parseArray(content, Brand.class);
                    } catch (Exception e) {
                        // A malformed reply keeps the brands shown so far.
                        e.printStackTrace();
                    }

                    // Each successful parse replaces the adapter and the click listener; apart
                    // from the timer, this is the only place the HUD is dismissed.
                    if (brand != null) {
                        adapter = new CarListAdapter(brand, SortCarActivity.this, mImageLoader);
                        car_list.setAdapter(adapter);
                        car_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The brand id goes as a string extra "id", together with the
                                // brand's name_cn.
                                startActivity(new Intent(SortCarActivity.this, SelectCarActivity.class)
                                        .putExtra("id", "" + brand.get(position).getBrand_id())
                                        .putExtra("name_cn", brand.get(position).getName_cn()));
                            }
                        });
                        progressHUD.dismiss();
                    }
                }
            }

        }, 200);
    }

    @Override
    public void setContentView() {
        // Besides inflating the layout, this creates myHandler and finds the no-network panel.
        // praser and the request callbacks rely on both, so this setup has to run before any
        // request is answered.
        setContentView(R.layout.carfirstlistview);
        GLApplication.getInstance().addActivity(this);// 压入栈中
        myHandler = new Handler();

        linearLayoutWifi = (LinearLayout) findViewById(R.id.order_no_wifi);
        text_no_wifi = (TextView) findViewById(R.id.no_wifi_no_g);
        btnSuibian = (Button) findViewById(R.id.btn_suibian);
        btnSuibian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                upLodeDatas();

                // The panel is hidden right after the new request is sent. A later failure with no
                // cached data shows it again.
                linearLayoutWifi.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initView() {
        mContext = this;
        mImageLoader = ImageLoader.getInstance();
        fromSource = getIntent().getStringExtra("fromSource");
        if (fromSource != null && fromSource.equals("DOMESTIC")) {


        }
        super.setTitleText("品牌");

        // car_list is used only inside praser's posted task, which runs after initView returns.
        // Calling upLodeDatas before ButterKnife.inject fills car_list therefore works.
        upLodeDatas();

        ButterKnife.inject(this, this);
        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title-bar back and the back key both open HomeActivity with "sure" set to 1
                // and finish this screen, instead of returning to whatever came before.
                startActivity(new Intent(SortCarActivity.this, HomeActivity.class).putExtra("sure", 1));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImageLoader != null) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is handled here; every other key or action goes to the
        // base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            startActivity(new Intent(SortCarActivity.this, HomeActivity.class).putExtra("sure", 1));
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
