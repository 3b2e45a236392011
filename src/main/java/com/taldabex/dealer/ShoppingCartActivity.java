/*
 * Shopping cart screen: it fetches the cart from the server, then shows either an empty-cart view
 * or up to three lists: promotions, proprietary cars, and shop cars grouped by shop with every
 * group expanded. The cart and store list adapters are given the handler and post messages to it
 * when rows are checked, unchecked, deleted or have their count changed, and the handler keeps the
 * cars list of selected OrderItems in step. Submitting puts that list into the shared
 * Constant.FORM, which initView resets, and posts it as an order. When the reply parses with an
 * id, it opens the reservation success page and closes the cart.
 */
package com.taldabex.dealer;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.activity.ReserveSuccessActivity;
import com.taldabex.dealer.adapter.CartAdapter;
import com.taldabex.dealer.adapter.CartCouponAdapter;
import com.taldabex.dealer.adapter.ElvCartStoreAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.json.CartData;
import com.taldabex.dealer.json.Refresh;
import com.taldabex.dealer.model.CarList;
import com.taldabex.dealer.model.OrderForm;
import com.taldabex.dealer.model.OrderItem;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.dealer.view.MyExpandableListView;
import com.taldabex.dealer.view.MyListView;
import com.taldabex.westore.BaseTitleActivity;
import com.taldabex.westore.ShopPreviewActivity;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Descriptionn 购物车
 */
public class ShoppingCartActivity extends BaseTitleActivity implements
        View.OnClickListener {

    protected MyListView lv_cart_coupon;// 优惠券
    protected MyListView lv_cart_oneself;// 自销车

    protected MyExpandableListView elv_cart_store;// 商家车

    protected Button btn_commit_order;// 提交

    protected ScrollView sv_cart;

    protected LinearLayout ll_null;
    protected ImageView iv_null_ico;
    protected TextView tv_null_title;
    protected TextView tv_null_desc;

    protected ElvCartStoreAdapter elvCartStoreAdapter;

    protected CartCouponAdapter cartCouponAdapter;
    protected CartAdapter adapter;

    protected CartData cartDatas;
    public List<CarList> dataList = new ArrayList<>();
    /**
     * Order items the user has currently selected; this is the list submitted as the order, so it
     * must only change through the handler or the reload in onRestart.
     */
    protected List<OrderItem> cars = new ArrayList<>();

    protected LinearLayout llt_cart_line;// 线
    protected LinearLayout llt_store_cart_line;// 商家线

    /**
     * Message codes the adapters send through the handler; msg.obj must carry the affected
     * OrderItem for each of them.
     */
    public static final int CART_SELECTED = 11;//选中
    public static final int CART_CANCEL_SELECTE = 12;//取消
    public static final int CART_REVISE = 13;//修改数量
    public static final int CART_DEL = 14;//删除

    List<Refresh> refreshs = new ArrayList<>();//购物车刷新数量
    /**
     * Payload of the most recent handler message, overwritten on every message.
     */
    protected OrderItem orderItem = null;


    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity, the UI
     * thread, which lets it touch views directly.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == CART_SELECTED) {//选中
                // The checked item is appended as sent; a later cancel, delete or count change
                // finds it again by car id.
                orderItem = (OrderItem) msg.obj;
                cars.add(orderItem);
            } else if (msg.what == CART_CANCEL_SELECTE) {//取消
                orderItem = (OrderItem) msg.obj;

                // Removes entries whose car id matches the unchecked item, so it is no longer
                // submitted.
                for (int i = 0; i < cars.size(); i++) {
                    if (orderItem.getCar_id().equals(cars.get(i).getCar_id())) {
                        cars.remove(i);
                    }
                }
            } else if (msg.what == CART_DEL) {//删除
                orderItem = (OrderItem) msg.obj;
                // A deleted car must also leave the selection, otherwise it would still be sent
                // with the order.
                for (int i = 0; i < cars.size(); i++) {
                    if (orderItem.getCar_id().equals(cars.get(i).getCar_id())) {
                        cars.remove(i);
                    }
                }
                //当购物车无数据的时候显示自定义页面
                if (cartDatas.getCars() == null || ((cartDatas.getCars().getProprietary() == null || cartDatas.getCars().getProprietary().isEmpty() || cartDatas.getCars().getProprietary().get(0).getCars().size() == 0)
                        && (cartDatas.getCars().getShop() == null || cartDatas.getCars().getShop().size() == 0))) {
                    ll_null.setVisibility(View.VISIBLE);
                    tv_null_title.setText("您的购物车还是空的哟~");
                    iv_null_ico.setImageResource(R.mipmap.null_cart_bg_img);
                    sv_cart.setVisibility(View.GONE);
                    btn_commit_order.setVisibility(View.GONE);
                }
                // Once the proprietary part is empty, the line shown alongside the promotions list
                // is hidden as well.
                if (cartDatas.getCars() == null || cartDatas.getCars().getProprietary() == null || cartDatas.getCars().getProprietary().isEmpty() || cartDatas.getCars().getProprietary().get(0).getCars().size() == 0) {
                    llt_cart_line.setVisibility(View.GONE);
                }
            } else if (msg.what == CART_REVISE) {//更改数量
                orderItem = (OrderItem) msg.obj;
                // Copies the new count onto the matching selected entry so the submitted form
                // carries it; an unchecked item is not in the list and is left alone.
                for (int i = 0; i < cars.size(); i++) {
                    if (orderItem.getCar_id().equals(cars.get(i).getCar_id())) {
                        cars.get(i).setCar_count(orderItem.getCar_count());
                    }
                }
            }
        }
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_shopping_cart);
        GLApplication.getInstance().addActivity(this);//加入总activity列表

        // Retry button of the inherited error view: without network it keeps the error shown,
        // otherwise it hides it and reloads the cart.
        noDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        super.setTitleText("购物车");
        // A fresh form each time the view is built; commitOrder later sets its car list from the
        // selection.
        Constant.FORM = new OrderForm();
        ll_null = (LinearLayout) findViewById(R.id.ll_null);
        iv_null_ico = (ImageView) findViewById(R.id.iv_null_ico);
        tv_null_title = (TextView) findViewById(R.id.tv_null_title);
        tv_null_desc = (TextView) findViewById(R.id.tv_null_desc);
        sv_cart = (ScrollView) findViewById(R.id.sv_cart);
        lv_cart_coupon = (MyListView) findViewById(R.id.lv_cart_coupon);
        lv_cart_oneself = (MyListView) findViewById(R.id.lv_cart_oneself);

        elv_cart_store = (MyExpandableListView) findViewById(R.id.elv_cart_store);
        llt_cart_line = (LinearLayout) findViewById(R.id.llt_cart_line);
        llt_store_cart_line = (LinearLayout) findViewById(R.id.llt_store_cart_line);
        // Removes the default expand arrow from the shop groups.
        elv_cart_store.setGroupIndicator(null);
        btn_commit_order = (Button) findViewById(R.id.btn_commit_order);
        btn_commit_order.setOnClickListener(this);

        // Without network no request is made here; onRestart and the retry button load the cart
        // later.
        if (VerifitionUtil.isNetworkAvailable(ShoppingCartActivity.this))
            initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads every time the activity comes back from the stopped state. The reloaded rows start
        // unchecked, so the order list starts empty again.
        if (VerifitionUtil.isNetworkAvailable(ShoppingCartActivity.this)) {
            cars.clear();
            initData();
        }
    }

    protected void initData() {
        // Loading dialog shown for the request; both branches of success dismiss it.
        final ProgressHUD progressHUD = ProgressHUD.show(ShoppingCartActivity.this, getResources().getString(R.string.loading), true, null);
        CarService service = RTHttpClient.create(CarService.class);
        service.getCartData(new CallbackSupport<CartData>(progressHUD, ShoppingCartActivity.this) {
            @Override
            public void success(CartData carData, Response response) {
                // Kept in a field because the click listeners and the delete handler read the same
                // data later.
                cartDatas = carData;

                // Dereferences getCars() directly, so success expects the response to contain a
                // cars object; the empty view is chosen when both parts are empty, with the same
                // rules as the delete handler.
                if (((cartDatas.getCars().getProprietary() == null || cartDatas.getCars().getProprietary().isEmpty() || cartDatas.getCars().getProprietary().get(0).getCars().size() == 0)
                        && (cartDatas.getCars().getShop() == null || cartDatas.getCars().getShop().size() == 0))) {
                    ll_null.setVisibility(View.VISIBLE);
                    tv_null_title.setText("您的购物车还是空的哟~");
                    iv_null_ico.setImageResource(R.mipmap.null_cart_bg_img);
                    sv_cart.setVisibility(View.GONE);
                    progressHUD.dismiss();
                } else {
                    // A cart that was empty before shows its cars again.
                    ll_null.setVisibility(View.GONE);
                    sv_cart.setVisibility(View.VISIBLE);
                    btn_commit_order.setVisibility(View.VISIBLE);
                    // The promotions list and its line appear only when there is at least one
                    // promotion.
                    if (cartDatas.getSales_promotion() != null && !cartDatas.getSales_promotion().isEmpty()) {
                        llt_cart_line.setVisibility(View.VISIBLE);
                        cartCouponAdapter = new CartCouponAdapter(ShoppingCartActivity.this, cartDatas.getSales_promotion());
                        lv_cart_coupon.setAdapter(cartCouponAdapter);
                    }

                    // Only the first proprietary group is shown; its cars feed the flat list, and
                    // the adapter gets the handler to report selection changes.
                    if (cartDatas.getCars().getProprietary() != null && !cartDatas.getCars().getProprietary().isEmpty() && cartDatas.getCars().getProprietary().get(0).getCars().size() != 0) {
                        llt_store_cart_line.setVisibility(View.VISIBLE);
                        adapter = new CartAdapter(ShoppingCartActivity.this, cartDatas.getCars().getProprietary().get(0).getCars(), handler);
                        lv_cart_oneself.setAdapter(adapter);

                        //自销车详情
                        lv_cart_oneself.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position indexes into that first group's cars; the URL is
                            // CAR_INFO_SHARED_URL followed directly by the car id, then fixed
                            // query flags and the stored access token.
                            startActivity(new Intent(ShoppingCartActivity.this, CarDetailWeb.class).
                                    putExtra("URL", String.format("%s%s&gfrom=android&accessToken=%s&isCarView=viewCar", Constant.CAR_INFO_SHARED_URL, cartDatas.getCars().getProprietary().get(0).getCars().get(position).getCar_Id(), SharePreferencesUtils.getAcceToken(ShoppingCartActivity.this))));
                            }
                        });
                    }

                    // Shop cars are grouped by shop; the adapter also gets the handler so its rows
                    // update the selection the same way.
                    if (cartDatas.getCars().getShop() != null && !cartDatas.getCars().getShop().isEmpty()) {
                        elvCartStoreAdapter = new ElvCartStoreAdapter(cartDatas.getCars().getShop(), ShoppingCartActivity.this, handler);
                        elv_cart_store.setAdapter(elvCartStoreAdapter);
                        // Expands every group so all shop cars are visible without tapping.
                        for (int i = 0; i < elvCartStoreAdapter.getGroupCount(); i++) {
                            elv_cart_store.expandGroup(i);
                        }

                        //店家主页
                        elv_cart_store.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                // Tapping a shop header opens that shop's page, with dealer_id
                                // taken from the shop at the tapped group position.
                                Intent intent = new Intent();
                                intent.setClass(context.getApplicationContext(),
                                        ShopPreviewActivity.class);
                                intent.putExtra("url", String.format("%s?dealer_id=%s", Constant.MY_SHOP, cartDatas.getCars().getShop().get(groupPosition).getShop_id()));
                                startActivity(intent);
                                // Returning true marks the click handled, so the list skips its
                                // own expand or collapse and the groups stay open.
                                return true;
                            }
                        });

                        //商家车详情
                        elv_cart_store.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView parent, View v,
                                                        int groupPosition, int childPosition, long id) {
                                // Unlike proprietary cars, only the car id as a string goes into
                                // the URL extra.
                                startActivity(new Intent(ShoppingCartActivity.this, CarDetailWeb.class).
                                        putExtra("URL", cartDatas.getCars().getShop().get(groupPosition).getCars().get(childPosition).getCar_Id() + ""));
                                return false;
                            }
                        });
                    }
                    progressHUD.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Failure handling is left to CallbackSupport, which was given the progress
                // dialog.
                super.failure(error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit_order://提交订单

                // Without network the order is not sent and a centered toast reports the network
                // error.
                if (VerifitionUtil.isNetworkAvailable(ShoppingCartActivity.this))
                    commitOrder();
                else
                    ToastUtil.showCenter(ShoppingCartActivity.this, R.string.network_error, Toast.LENGTH_SHORT);
                break;
        }
    }

    // 提交订单
    private void commitOrder() {
        // The selection goes into the form before the size check, so the form holds the list even
        // when nothing is sent.
        Constant.FORM.setCar(cars);
        // Logs the whole form as JSON using fastjson.
        Log.i("order_form", JSONObject.toJSONString(Constant.FORM));

        // With no car selected only a prompt is shown and no request is made.
        if (cars.size() == 0) {
            ToastUtil.showCenter(ShoppingCartActivity.this, "请选择下单车辆~", Toast.LENGTH_SHORT);
        } else {
            final ProgressHUD progressHUD = ProgressHUD.show(ShoppingCartActivity.this, getResources().getString(R.string.loading), true, null);
            CarService service = RTHttpClient.create(CarService.class);
            // Sends the shared form as the order body; the reply arrives as a raw string.
            service.insertOrder(Constant.FORM, new CallbackSupport<String>(progressHUD, context) {

                @Override
                public void success(String s, Response response) {
                    // Records an analytics event for the order before the reply is parsed.
                    MobclickAgent.onEvent(ShoppingCartActivity.this, "xiadan");
                    org.json.JSONObject jsonObject;
                    try {
                        // Parses the raw reply into an org.json object; a reply that is not JSON,
                        // or that lacks an id field, throws JSONException, which is caught below
                        // and leaves the user on the cart.
                        jsonObject = JSONObjectInstrumentation.init(s);

                        String id = jsonObject.getString("id");
                        if (id != null) {
                            // The success page URL is RESERVE_SUCCESS plus the order id, for
                            // example id 123 gives RESERVE_SUCCESS?orderId=123; finish closes the
                            // cart behind it.
                            startActivity(new Intent(ShoppingCartActivity.this, ReserveSuccessActivity.class).putExtra(
                                    "url", String.format("%s?orderId=%s", Constant.RESERVE_SUCCESS, id)));
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Dismissed in finally so the dialog closes whether or not parsing
                        // succeeded.
                        progressHUD.dismiss();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Order failures are also left to CallbackSupport, which holds this request's
                    // progress dialog.
                    super.failure(error);
                }
            });
        }
    }
}
