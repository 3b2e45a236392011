/*
 * Shows the user's points and coupon list fetched from the server. When the screen is opened with
 * an "orderId" extra, the user can also apply an active coupon to that order. initView reads the
 * extra and loads data if the network is available. updateData's callback stores the response in
 * info and attaches the item-click handler only when orderId is set. Tapping an ACTIVE coupon
 * fills the order field and opens a confirmation dialog, whose confirm button calls
 * updateDataPush, and that closes the activity once the server answers, success or failure. The
 * no-data button either shows the error state or reloads, depending on connectivity.
 */
package com.taldabex.dealer.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.adapter.MyCouponAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.json.MyWalletInfo;
import com.taldabex.dealer.json.MyWalletOnOrder;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.dealer.view.MyListView;
import com.taldabex.westore.BaseTitleActivity;

import common.retrofit.RTHttpClient;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyWalletActivity extends BaseTitleActivity {
    /**
     * info holds the latest response; onItemClick indexes info's coupon list by the tapped
     * position, the same list handed to the adapter.
     */
    private MyWalletInfo info;
    private TextView myIntegral,regulations,noCouponText;
    private MyListView ml;
    private ImageView noCouponImg;
    MyCouponAdapter adapter;
    /**
     * orderId stays null unless the extra is present and non-empty, and its null check is what
     * switches coupon selection on.
     */
    private String orderId;
    ProgressHUD progressHUD = null;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_mywallet);
        GLApplication.getInstance().addActivity(this);
        noDataBtn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
               // When offline, loadError(true) shows the error state and no request is made; when
               // online, the error state is cleared before reloading.
               if(!VerifitionUtil.isNetworkAvailable(context)){
                   loadError(true);
                }else {
                   loadError(false);
                   updateData();
                }
            }
        });
    }

    @Override
    protected void initView() {
        myIntegral = (TextView)findViewById(R.id.mywallet_integral_num);
        ml = (MyListView)findViewById(R.id.mywallet_listview);
        regulations = (TextView)findViewById(R.id.mywallet_regulations);
        noCouponText = (TextView)findViewById(R.id.my_wallet_no_coupon_text);
        noCouponImg = (ImageView)findViewById(R.id.my_wallet_no_coupon_img);
        // An empty "orderId" string is treated the same as a missing one.
        if (getIntent().getStringExtra("orderId") != null && !getIntent().getStringExtra("orderId").isEmpty()){
            orderId = getIntent().getStringExtra("orderId");
        }
        regulations.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyWalletActivity.this, BrowserClient.class).putExtra("url",Constant.USE_AGREEMENT));
            }
        });
        super.setTitleText("我的钱包");
        ButterKnife.inject(this, this);
        // When the device is offline at startup, no request is made and no loading indicator
        // appears.
        if(VerifitionUtil.isNetworkAvailable(this))updateData();
    }

    public void updateData() {
        // The progress indicator is passed to CallbackSupport as well, and success dismisses it
        // explicitly once the views are filled.
        progressHUD = ProgressHUD.show(MyWalletActivity.this, getResources()
                .getString(R.string.loading), true, null);
        CarService service = RTHttpClient.create(CarService.class);
        service.getMyWallet(new CallbackSupport<MyWalletInfo>(
                progressHUD,this) {
            @Override
            public void success(MyWalletInfo myWalletInfo, Response response) {
                if (myWalletInfo != null) {
                    info = myWalletInfo;
                    myIntegral.setText(info.getUserExp() +"");
                    // An empty coupon list shows the placeholder image and text; a non-empty one
                    // hides them and gets a new adapter.
                    if(info.getCoupons().size() == 0){
                        noCouponImg.setVisibility(View.VISIBLE);
                        noCouponText.setVisibility(View.VISIBLE);
                    } else {
                        noCouponImg.setVisibility(View.GONE);
                        noCouponText.setVisibility(View.GONE);
                        adapter = new MyCouponAdapter(info.getCoupons(), MyWalletActivity.this);
                        ml.setAdapter(adapter);
                        // Coupons can only be picked when the wallet was opened for an order
                        if(orderId != null){
                            ml.setOnItemClickListener(onItemClick);
                        }
                    }
                }
                progressHUD.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // Error handling, including anything done with the progress indicator, is left to
                // CallbackSupport.
                super.failure(error);
            }
        });

    }

    /**
     * order is rebuilt on each tap of an active coupon and read later by updateDataPush when the
     * user confirms.
     */
    private MyWalletOnOrder order;

    AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Status is matched exactly. For example, tapping an "ACTIVE" coupon with orderId
            // "105" builds an order with that coupon id and order id 105. An "OVERDUE" coupon
            // shows the expiry toast, and any other status does nothing.
            if (info.getCoupons().get(position).getStatus().equals("ACTIVE")) {
                order = new MyWalletOnOrder();
                order.setCouponId(info.getCoupons().get(position)
                        .getCoupon_id());
                // Integer.parseInt throws NumberFormatException if the orderId extra is not a
                // plain integer.
                order.setOrderId(Integer.parseInt(orderId));
                showReminderDialogs();
            } else if (info.getCoupons().get(position).getStatus().equals("OVERDUE")) {
                ToastUtil.showCenter(MyWalletActivity.this, "对不起，此购物券已过期~", Toast.LENGTH_SHORT);
            }
        }
    };
    /**
     * The confirmation dialog either submits the coupon choice and closes, or closes on cancel and
     * leaves the wallet open for another pick.
     */
    public void showReminderDialogs() {
        View layout = getLayoutInflater().inflate(R.layout.dialog_reminder, null);
        TextView outLogin = (TextView) layout.findViewById(R.id.dialog_reminder_finish);
        TextView cancelOut = (TextView) layout.findViewById(R.id.dialog_reminder_cancel);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(layout);
        outLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWalletActivity.this.updateDataPush();
                dialog.dismiss();
            }
        });
        cancelOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the selected coupon and order id. The activity finishes on both success and failure,
     * so the user always returns to the previous screen. On failure, CallbackSupport handles the
     * error first.
     */
    public void updateDataPush() {
        CarService service = RTHttpClient.create(CarService.class);
        service.orderCoupon(order, new CallbackSupport<String>(
                this) {
            @Override
            public void success(String info, Response response) {
                MyWalletActivity.this.finish();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                MyWalletActivity.this.finish();
            }
        });
    }
}
