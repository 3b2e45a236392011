/*
 * Shows one order's details, fetched by the order id passed in the launching intent, and lays out
 * the header, the car list and the payment rows according to the order stage. setContentView binds
 * the views and makes the retry button call uplodeData. initView then reads the id and tag extras,
 * sets the back behaviour and makes the first uplodeData call. The request is asynchronous: its
 * success callback fills the views and hides the no-network panel, while its failure callback
 * shows that panel and hides the scroll view.
 */
package com.taldabex.dealer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.BaiduyunPull.PushTestReceiver;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.adapter.OrderDetailAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.dealer.json.NewOrderDetail;
import com.taldabex.dealer.view.MyListView;
import com.taldabex.westore.BaseTitleActivity;

import common.retrofit.RTHttpClient;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * title_back and title_title, used below, are inherited from BaseTitleActivity.
 */
public class NewOrderDetailActivity extends BaseTitleActivity {
    private ScrollView new_scrollView;
    private MyListView new_good_list;
    private LinearLayout order_no_wifi ;
    private TextView tv_order_detail_number,tv_order_detail_time,tv_order_detail_advance,tv_order_detail_last_money; // 订单编号 .下定时间. 下定款，尾款,
    private TextView tv_order_detail_pick_style,tv_order_detail_success;// 提车方式 ， 成交价
    private LinearLayout llt_pick_car_style,llt_order_detail_money,llt_order_detail_line,llt_order_detail_style;// 提车方式   ， 订单费用结构 ， 分割竖线 ， 费用结构
    private LinearLayout llt_pay_advance,llt_weikuan,llt_success;// 已付定款币种  。 尾款币种  ，成交价币种
    private TextView tv_money_style_advance,tv_money_style_weikuan,tv_money_style_success; // 款/尾款币种
    /**
     * id is the only request parameter sent by uplodeData; tag is only compared with "2" to choose
     * what the back button does.
     */
    private String id,tag; // 订单id，来源标记
    private Button btn_suibian;

    /**
     * Replaced by a new adapter on every successful load, so a retry rebuilds the car list from
     * the fresh response.
     */
    private OrderDetailAdapter orderDetailAdapter;

    @Override
    protected void setContentView() {
        // The layout must be set before the findViewById calls below, or they would find no views
        // and return null.
        setContentView(R.layout.activity_new_order_detail);
        GLApplication.getInstance().addActivity(this);

        new_scrollView  =(ScrollView)findViewById(R.id.new_scrollView);
        new_good_list =(MyListView)findViewById(R.id.new_good_list);
        btn_suibian = (Button)findViewById(R.id.btn_suibian); // 随便逛逛
        llt_pick_car_style = (LinearLayout)findViewById(R.id.llt_pick_car_style);// 提车方式
        llt_order_detail_money =(LinearLayout)findViewById(R.id.llt_order_detail_money);// 提车费用
        llt_order_detail_line =(LinearLayout)findViewById(R.id.llt_order_detail_line);// 分割线
        llt_order_detail_style  =(LinearLayout)findViewById(R.id.llt_order_detail_style);// 费用结构

        llt_pay_advance =(LinearLayout)findViewById(R.id.llt_pay_advance);// 已付定款
        llt_weikuan =(LinearLayout)findViewById(R.id.llt_weikuan);// 尾款
        llt_success =(LinearLayout)findViewById(R.id.llt_success);// 成交价

        order_no_wifi = (LinearLayout) findViewById(R.id.order_no_wifi);

        tv_order_detail_pick_style = (TextView) findViewById(R.id.tv_order_detail_pick_style); // 提车方式
        tv_order_detail_number  = (TextView) findViewById(R.id.tv_order_detail_number); // 订单编号详情
        tv_order_detail_time  = (TextView) findViewById(R.id.tv_order_detail_time); // 下定时间
        tv_order_detail_advance  = (TextView) findViewById(R.id.tv_order_detail_advance); // 订金币种
        tv_order_detail_last_money  = (TextView) findViewById(R.id.tv_order_detail_last_money); // 剩余尾款 币种
        tv_order_detail_success  = (TextView) findViewById(R.id.tv_order_detail_success); // 成交价

        tv_money_style_advance =(TextView) findViewById(R.id.tv_money_style_advance); // 已付币种
        tv_money_style_weikuan =(TextView) findViewById(R.id.tv_money_style_weikuan);// 尾款币种
        tv_money_style_success =(TextView) findViewById(R.id.tv_money_style_success);// 成交价币种

        // The retry button repeats the request with the same id, showing a new progress HUD each
        // time.
        btn_suibian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uplodeData();
            }
        });
    }

    @Override
    protected void initView() {
        super.setTitleText("订单详情");

        Intent intent =getIntent();
        // getStringExtra yields null when an extra is absent; both values are kept as received,
        // and id is sent to the request unchanged.
        id = intent.getStringExtra("id");
        tag = intent.getStringExtra("tag");

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling equals on the literal makes a missing tag take the else branch instead
                // of throwing. Launches tagged "2" just close this screen; any other tag returns
                // to HomeActivity.
                if ("2".equals(tag)){
                    finish();
                }else {
                    // Before leaving, stores home_index as "0" in the cache, opens HomeActivity
                    // with the extra sure set to 2 and sets PushTestReceiver.push_value to 2, then
                    // finishes this screen.
                    ICache iCache = (ICache) new GLCacheProxy(new ICacheImpl(NewOrderDetailActivity.this)).getProxy();
                    iCache.saveData("home_index", "0");
                    startActivity(new Intent(NewOrderDetailActivity.this, HomeActivity.class).putExtra("sure",2));
                    PushTestReceiver.push_value =2;
                    finish();
                }
            }
        });


        // Runs after id is read above, so the first request carries the intent's order id.
        uplodeData();
    }



    private void uplodeData() {
        // The HUD is handed to CallbackSupport and is also dismissed explicitly by both callbacks
        // below.
        final ProgressHUD progressHUD = ProgressHUD.show(NewOrderDetailActivity.this, getResources().getString(R.string.loading), true, null);
        CarService service = RTHttpClient.create(CarService.class);
        // Asynchronous: this call returns at once and success or failure runs later, so nothing
        // after this call may rely on the order data.
        service.getewOrderDetail(id, new CallbackSupport<NewOrderDetail>(progressHUD,NewOrderDetailActivity.this){
            @Override
            public void success(final NewOrderDetail data, Response response) {

                // Returns to the top so a reload does not leave the view scrolled to an old
                // position.
                new_scrollView.smoothScrollTo(0,0);
                // Hides the panel that a previous failed load may have shown, and shows the order again.
                order_no_wifi.setVisibility(View.GONE);
                new_scrollView.setVisibility(View.VISIBLE);

                tv_order_detail_number.setText( data.getOrder_sequence());
                tv_order_detail_time.setText( data.getCreated_at());

                // The adapter receives the stage as well as the cars, so each row can be drawn for
                // that stage.
                orderDetailAdapter=new OrderDetailAdapter(data.getCars(),data.getOrder_stage(),NewOrderDetailActivity.this);
                new_good_list.setAdapter(orderDetailAdapter);

                // Each stage sets its own title text, and the three active stages show the pickup
                // and payment sections. A stage that matches no case leaves the title and the
                // section visibility as they were.
                switch (data.getOrder_stage()){ // 订单详情
                    case "ORDERED" : // 已定购状态
                        title_title.setText("已订购");
                        llt_pick_car_style.setVisibility(View.VISIBLE);
                        llt_order_detail_money.setVisibility(View.VISIBLE);
                        llt_order_detail_line.setVisibility(View.VISIBLE);
                        llt_order_detail_style.setVisibility(View.VISIBLE);

                        tv_order_detail_pick_style.setText(data.getExtract_car_way());
                        // The currency label is wrapped as "(" + currency + "):", so a currency of
                        // CNY reads "(CNY):" before the amount.
                        tv_money_style_success.setText("("+data.getPayment_currency()+"):");
                        tv_order_detail_success.setText(data.getTotal_price());

                        // An empty deposit string hides the whole deposit row instead of showing a
                        // bare currency label.
                        if (data.getTotal_down_payment().equals("")){ // 定金
                            llt_pay_advance.setVisibility(View.GONE);
                        }else {
                            tv_money_style_advance.setText("("+data.getPayment_currency()+"):");
                            tv_order_detail_advance.setText(data.getTotal_down_payment());
                        }

                        if (data.getTotal_balance_payment().equals("")){ // 尾款
                            llt_weikuan.setVisibility(View.GONE);
                        }else {
                            tv_money_style_weikuan.setText("("+data.getPayment_currency()+"):");
                            tv_order_detail_last_money.setText(data.getTotal_balance_payment());
                        }

                        break;
                    // Same layout as ORDERED; only the title text differs.
                    case "PROCESSING": // 进行中状态
                        title_title.setText("进行中");
                        llt_pick_car_style.setVisibility(View.VISIBLE);
                        llt_order_detail_money.setVisibility(View.VISIBLE);
                        llt_order_detail_line.setVisibility(View.VISIBLE);
                        llt_order_detail_style.setVisibility(View.VISIBLE);
                        tv_order_detail_pick_style.setText(data.getExtract_car_way());
                        tv_money_style_success.setText("("+data.getPayment_currency()+"):");
                        tv_order_detail_success.setText(data.getTotal_price());

                        if (data.getTotal_down_payment().equals("")){ // 定金
                            llt_pay_advance.setVisibility(View.GONE);
                        }else {
                            tv_money_style_advance.setText("("+data.getPayment_currency()+"):");
                            tv_order_detail_advance.setText(data.getTotal_down_payment());
                        }

                        if (data.getTotal_balance_payment().equals("")){ // 尾款
                            llt_weikuan.setVisibility(View.GONE);
                        }else {
                            tv_money_style_weikuan.setText("("+data.getPayment_currency()+"):");
                            tv_order_detail_last_money.setText(data.getTotal_balance_payment());
                        }
                        break;
                    // Same as the other active stages, except that the balance row below is also
                    // hidden when the balance is null.
                    case "CLOSED": // 已完成
                        title_title.setText("已完成");

                        llt_pick_car_style.setVisibility(View.VISIBLE);
                        llt_order_detail_money.setVisibility(View.VISIBLE);
                        llt_order_detail_line.setVisibility(View.VISIBLE);
                        llt_order_detail_style.setVisibility(View.VISIBLE);

                        tv_order_detail_pick_style.setText(data.getExtract_car_way());
                        tv_money_style_success.setText("("+data.getPayment_currency()+"):");
                        tv_order_detail_success.setText(data.getTotal_price());

                        if (data.getTotal_down_payment().equals("")){ // 定金
                            llt_pay_advance.setVisibility(View.GONE);
                        }else {
                            tv_money_style_advance.setText("("+data.getPayment_currency()+"):");
                            tv_order_detail_advance.setText(data.getTotal_down_payment());
                        }

                        // Checking null before equals lets a missing balance hide the row rather
                        // than throw.
                        if (data.getTotal_balance_payment()==null||data.getTotal_balance_payment().equals("")){ // 尾款
                            llt_weikuan.setVisibility(View.GONE);
                        }else {
                            tv_money_style_weikuan.setText("("+data.getPayment_currency()+"):");
                            tv_order_detail_last_money.setText(data.getTotal_balance_payment());
                        }
                        break;
                    // A cancelled order hides the pickup and payment sections, so none of their
                    // text is filled.
                    case "CANCELLED": // 已取消
                        title_title.setText("已取消");
                        llt_pick_car_style.setVisibility(View.GONE);
                        llt_order_detail_money.setVisibility(View.GONE);
                        llt_order_detail_line.setVisibility(View.GONE);
                        llt_order_detail_style.setVisibility(View.GONE);
                        break;
                }

                // list add onclick listener
                new_good_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Only cars bought as OVERSEA on an order that is not cancelled open the
                        // logistics page; other taps do nothing. The URL is LOGISTICS_DETAILS_c,
                        // then the car's order detail id, then "&gFrom=Android", so a detail id of
                        // 17 gives LOGISTICS_DETAILS_c + "17&gFrom=Android". The click's own id
                        // parameter is not used.
                        if (data.getCars().get(position).getPurchase_method_en().equals("OVERSEA")&&!data.getOrder_stage().equals("CANCELLED")){ //海外现车，跳转物流详情页面
                            startActivity(new Intent(NewOrderDetailActivity.this, LogisticsDetailsActivity.class).putExtra("url", String.format("%s%s&gFrom=%s", Constant.LOGISTICS_DETAILS_c, data.getCars().get(position).getOrder_detail_id(), "Android")));
                        }

                    }
                });

                // Dismissed only after all views are filled, so the HUD covers the whole update.
                progressHUD.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // The base failure handling runs first, then the HUD is closed.
                super.failure(error);
                if (progressHUD!=null){
                    progressHUD.dismiss();
                }

                // Swaps the no-network panel in place of the order; the retry button can undo this
                // through a successful uplodeData.
                order_no_wifi.setVisibility(View.VISIBLE);
                new_scrollView.setVisibility(View.GONE);

            }
        });
    }

}
