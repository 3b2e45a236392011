/*
 * Shows the logistics progress of one ordered car. initView reads the car id and the order detail
 * id from the intent, and uplodeData requests the logistics record by the detail id. The success
 * callback fills in the car name, the VIN and the log list. It also makes the name open the car's
 * detail web page, built from the car id.
 */
package com.taldabex.dealer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.CarDetailWeb;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.adapter.LogInfoAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.json.LogInfo;
import com.taldabex.dealer.json.OrderDetal;
import com.taldabex.dealer.util.SharePreferencesUtils;

import common.retrofit.RTHttpClient;

import java.util.List;

import retrofit.client.Response;

public class OrderDetailOneActivity extends BaseTitleActivity {
    private LogInfoAdapter logInfoAdapter;
    private ListView mListView;
    private TextView orderCarName,vinNumber;//订单名字
    private LinearLayout linearLayout;
    /**
     * Used only to build the car detail link; the request itself uses detailId.
     */
    private String carId;
    private String detailId;

    @Override
    protected void setContentView() {
        setContentView(R.layout.order_one_detail);
        GLApplication.getInstance().addActivity(this);
        mListView = (ListView) findViewById(R.id.log_info_list);
        orderCarName = (TextView) findViewById(R.id.order_car_name);
        linearLayout = (LinearLayout) findViewById(R.id.layout);
        vinNumber = (TextView) findViewById(R.id.vin_number);
    }

    @Override
    protected void initView() {
        super.setTitleText("物流进程");
        Intent intent = getIntent();
        carId = intent.getStringExtra("id");
        detailId = intent.getStringExtra("detailId");

        uplodeData();

    }

    private void uplodeData() {
        final ProgressHUD progressHUD = ProgressHUD.show(OrderDetailOneActivity.this, getResources().getString(R.string.loading), true, null);
        CarService service = RTHttpClient.create(CarService.class);
        // Passes the HUD to CallbackSupport; only the success case is overridden here.
        service.getLogInfo(detailId,new CallbackSupport<OrderDetal>(progressHUD, OrderDetailOneActivity.this) {
            @Override
            public void success(OrderDetal data, Response response) {

                orderCarName.setText(data.getName_cn());

                // An empty VIN hides its whole container instead of showing an empty label.
                if (data.getVin_number().isEmpty()){
                    linearLayout.setVisibility(View.GONE);
                }else {
                    vinNumber.setText(data.getVin_number());

                }

                List<LogInfo> logInfos = data.getLogistics();
                // An empty log list still gets an adapter, so the list is cleared while a toast
                // tells the user there is no data.
                if (data.getLogistics().isEmpty())
                    ToastUtil.showCenter(OrderDetailOneActivity.this,"数据为空",Toast.LENGTH_SHORT);
                logInfoAdapter = new LogInfoAdapter(logInfos, OrderDetailOneActivity.this);
                mListView.setAdapter(logInfoAdapter);

                // The link is CAR_INFO_SHARED_URL, then the car id, then the gfrom, accessToken
                // and isCarView query values. The access token is read from SharePreferencesUtils
                // at the moment of the tap.
                orderCarName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //根据carId跳转车辆详情
                        startActivity(new Intent(OrderDetailOneActivity.this, CarDetailWeb.class).putExtra("URL", String.format("%s%s&gfrom=android&accessToken=%s&isCarView=viewCar", Constant.CAR_INFO_SHARED_URL, carId, SharePreferencesUtils.getAcceToken(OrderDetailOneActivity.this))));
                    }
                });

                // Dismissed after the views and the click listener are set.
                progressHUD.dismiss();
            }
        });
    }
}
