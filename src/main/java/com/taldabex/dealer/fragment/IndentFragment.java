/*
 * Shows the locally stored cart as a list of rows with deposit and total figures, and turns it
 * into a submitted order. The cart and the order being built are both static fields on Constant:
 * the view fills the cart from shared preferences when it is null, writes it back in onPause, and
 * empties it once an order is accepted. CartAdapter reports quantity changes and deletions through
 * the handler's PRICE_CHANGED and CART_DEL messages, and each message recomputes both totals from
 * Constant.CARTS. The submit button turns every entry into an OrderItem, posts the form through
 * CarService, and then either opens OrderActivity or, on a 501 reply, shows a dialog for the entry
 * named in the reply.
 */
package com.taldabex.dealer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.CarDetailActivity;
import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.OrderActivity;
import com.taldabex.dealer.activity.RegisterActivity;
import com.taldabex.dealer.adapter.CartAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.json.Cars;
import com.taldabex.dealer.json.Cart;
import com.taldabex.dealer.json.HanderInfo;
import com.taldabex.dealer.model.OrderForm;
import com.taldabex.dealer.model.OrderItem;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.taldabex.dealer.view.MyListView;
import com.taldabex.dealer.view.SimpleDialog;

import common.retrofit.RTHttpClient;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class IndentFragment extends Fragment{
    /**
     * Message codes for the handler below. A sender must use these exact values, because any other
     * code is ignored.
     */
    public static final int PRICE_CHANGED = 11;
    public static final int CART_DEL = 12;
    LinearLayout ll_null;
    ImageView iv_null_ico;
    TextView tv_null_title,tv_null_desc;
    TextView tv_total_payment,tv_tpay,tv_tpay_title;
    RadioButton rbtn_deposit;
    Button btn_commit_order;
    MyListView lv_cart;
    LinearLayout ll_footer;
    private CartAdapter adapter;
    ScrollView scrollView;
    /**
     * Guards against a second submit. It starts true, goes false once a request has been sent, and
     * goes back to true only in the failure callback.
     */
    boolean isCommited = true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart,null);
        // Each new view starts a fresh static order form, so a payment choice made in an earlier
        // view is lost.
        Constant.FORM=new OrderForm();
        ll_null= (LinearLayout) view.findViewById(R.id.ll_null);
        iv_null_ico= (ImageView) view.findViewById(R.id.iv_null_ico);
        tv_null_title= (TextView) view.findViewById(R.id.tv_null_title);
        tv_null_desc= (TextView) view.findViewById(R.id.tv_null_desc);
        tv_tpay= (TextView) view.findViewById(R.id.tv_tpay);
        tv_total_payment= (TextView) view.findViewById(R.id.tv_total_payment);
        lv_cart= (MyListView) view.findViewById(R.id.lv_cart);
        scrollView=(ScrollView) view.findViewById(R.id.sv_scrollView);
        btn_commit_order= (Button) view.findViewById(R.id.btn_commit_order);
        view.findViewById(R.id.btn_suibian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // If there are no arguments, the header stays visible. If there are arguments but no TAG,
        // the default "CART" applies and the header is hidden.
        if (getArguments() != null) {
            String tag = getArguments().getString("TAG","CART");
            if (tag != null && "CART".equals(tag)) {
                view.findViewById(R.id.rl_header).setVisibility(View.GONE);
            }
        }

        initview(view);
        return view;
    }
    private void initData() {
        //测试 预览
        Constant.CARTS=new ArrayList<>();
        Cart car=new Cart();
        car.setId(Long.valueOf("11696"));
        car.setAppearanceColorText("电光蓝");
        car.setAppearanceColorUrl("http://images.example/mustangDeep%20impact%20blue.png");
        car.setColorId("314");
        car.setInteriorColorText("内饰黑");
        car.setInteriorColorUrl("http://images.example/textBLACK.png");
        car.setPrice("32.2万元");
        car.setNumberPrice(2);
        car.setCarName_cn("2016 福特 野马");
        car.setNum(1);
        car.setOption_item("");
        car.setOption_package("");
        car.setCarImageUrl("http://images.example/Toyota-mustang-2016-competition-Deep-Impact-Blue-b.jpg");
        car.setPurchase_method("OVERSEA");
        Constant.CARTS.add(car);
    }
    private void initview(View view){

        // A null cart is filled from preferences, or with an empty list if nothing is stored. A
        // cart that is already non-null is kept as is, so changes made in memory win over the
        // stored copy.
        if (Constant.CARTS==null) {
            Constant.CARTS = SharePreferencesUtils.getCart(getActivity())!=null?SharePreferencesUtils.getCart(getActivity()):new ArrayList<Cart>();
        }
        ll_footer= (LinearLayout) view.findViewById(R.id.ll_cart_footer);
        // With an empty cart, only the empty-state view is shown. The submit listener is set in
        // the else branch, so the button gets no handler here.
        if (Constant.CARTS.size()==0) {
            ll_null.setVisibility(View.VISIBLE);
            tv_null_title.setText("您的购物车还是空的哟~");
            iv_null_ico.setImageResource(R.mipmap.null_cart_bg_img);
            scrollView.setVisibility(View.GONE);
            ll_footer.setVisibility(View.GONE);
        }else{
            Log.d("indent","-----重复"+Constant.CARTS.size());
            //倒序
            Collections.reverse(Constant.CARTS);
            adapter = new CartAdapter(getActivity(),toCars(Constant.CARTS),handler);
            // The rows keep the reversed copy; the shared list goes back to its own order.
            Collections.reverse(Constant.CARTS);
            lv_cart.setAdapter(adapter);
            scrollView.smoothScrollTo(0,0);
            tv_tpay.setVisibility(View.VISIBLE);
            // Both figures are computed from Constant.CARTS in its own order; reversing the list
            // does not change a sum.
            tv_tpay.setText(String.format("订金：%s元", getPriceText(getENumber())));
            tv_total_payment.setText("合计："+getTPriceText(getTprice())+"万元");
            //子项
            lv_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position indexes the adapter's rows, which are in reverse order
                    // of Constant.CARTS.
                    Log.d("indent","------cese"+((Cars) adapter.getItem(position)).getCar_Id());
                    startActivity(new Intent(getActivity(), CarDetailActivity.class).putExtra("carId",""+((Cars) adapter.getItem(position)).getCar_Id()));
                }
            });
        btn_commit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored token equal to "not-valid" means the user is not signed in. They are
                // sent to registration with back=2, and nothing is submitted.
                if (SharePreferencesUtils.getAcceToken(getActivity()).equals("not-valid")) {
                    startActivity(new Intent(getActivity(), RegisterActivity.class).putExtra("back",2));
                }else{
                    if (!isCommited){
                        Toast.makeText(getActivity(),"请不要重复提交哟~",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Order items follow Constant.CARTS in stored order, not the reversed order
                    // shown in the list. The item count and car id are sent as strings.
                    if (Constant.CARTS.size()>0) {
                        final ProgressHUD progressHUD = ProgressHUD.show(getActivity(), "读取中", true, null);
                        List<OrderItem> cars =new ArrayList<>();
                        for (Cart c : Constant.CARTS) {
                            OrderItem item=new OrderItem();
                            item.setCar_count(""+c.getNum());
                            item.setCar_id(""+c.getId());
                            cars.add(item);
                        }
                        Constant.FORM.setCar(cars);
                        Log.i("ORDER_FORM", JSONObject.toJSONString(Constant.FORM));
                        CarService service = RTHttpClient.create(CarService.class);
                        service.insertOrder(Constant.FORM, new CallbackSupport<String>(progressHUD,getActivity(),1) {
                            @Override
                            public void success(String r, Response response) {
                                try {
                                    // The order id is read from a JSON object reply. If "id" is
                                    // missing, getString throws, and no screen is opened.
                                    org.json.JSONObject o=new org.json.JSONObject(r);
                                    String id=o.getString("id");
                                    if (id!=null) {
                                        startActivity(new Intent(getActivity(), OrderActivity.class).putExtra("id",""+id).putExtra("tag","1").putExtra("pay_style",Constant.FORM.getPayment()));
                                        getActivity().finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }finally {
                                    //清除购物车
                                    SharePreferencesUtils.deleteCart(getActivity());
                                    Constant.CARTS=new ArrayList<Cart>();
                                    progressHUD.dismiss();
                                }
                            }
                            @Override
                            public void failure(RetrofitError r) {
                                // statusCode and data are fields of CallbackSupport, read here
                                // after its own failure handling has run.
                                super.failure(r);
                                isCommited=true;
                                progressHUD.dismiss();
                                // On a 501 reply, data gives a car id and a count. The loop keeps
                                // the last cart entry with that id, and the dialog shows that
                                // entry's name, options, price and the count from the server. If
                                // no entry matches, nothing is shown.
                                if(statusCode==501){
                                   try {
                                       if (data!=null) {
                                           int count=data.getInt("count");
                                           final int carId=data.getInt("id");
                                            Cart obj=null;
                                           for (Cart cart:Constant.CARTS){
                                               if (cart.getId()==carId){
                                                   obj=cart;
                                               }
                                           }
                                           if (obj!=null){
                                               final SimpleDialog dialog=new SimpleDialog(getActivity());
                                               dialog.setCancelable(false);
                                               dialog.setCarName(obj.getCarName_cn())
                                                       .setCarItem(obj.getOption_item())
                                                       .setCarPackage(obj.getOption_package())
                                                       .setCarPrice(obj.getPrice())
                                                       .setCarCount(""+count)
                                               .setOnPositionButtonClickListener(new View.OnClickListener() {
                                                   @Override
                                                   public void onClick(View v) {
                                                       dialog.dismiss();
                                                   }
                                               });
                                               dialog.show();
                                           }
                                        }
                                    } catch (JSONException e) {
                                       e.printStackTrace();
                                   }
                               }
                            }
                        });
                        // This is set after insertOrder returns, which is before either callback
                        // can fire on the main thread. So a failure always leaves the flag true
                        // again.
                        isCommited=false;
                    }
                    else if (Constant.CARTS.size()==0){
                        ll_footer.setVisibility(View.GONE);
                    }
                }
            }
        });
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Persists the cart each time the fragment pauses, including the empty list left by a
        // successful order.
        SharePreferencesUtils.saveCart(Constant.CARTS, getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores a cart that was set to null while the fragment was paused. It uses the same
        // fallback to an empty list as initview.
        if (Constant.CARTS==null) {
            Constant.CARTS = SharePreferencesUtils.getCart(getActivity())!=null?SharePreferencesUtils.getCart(getActivity()):new ArrayList<Cart>();
        }

    }
    /**
     * Multiplies each entry's number_price_rmb, parsed as a double, by its count and adds the
     * results. For example, 300000 × 2 plus 150000 × 1 gives 750000.
     */
    private BigDecimal getPaymentPrice(){
        BigDecimal result = BigDecimal.valueOf(0);
        for (Cart cart : Constant.CARTS) {
            BigDecimal price = BigDecimal.valueOf(Double.parseDouble(cart.getNumber_price_rmb()));
            result = result.add(BigDecimal.valueOf(cart.getNum()).multiply(price));
        }
        return result;
    }
    /**
     * CartAdapter takes cart rows in the server cart's shape (Cars, price in 元), so the local
     * entries are copied into it; a Cart price is a plain number in 万元.
     */
    private List<Cars> toCars(List<Cart> carts) {
        List<Cars> rows = new ArrayList<>();
        for (Cart c : carts) {
            // Both the car id and the cart id come from the entry's long id, narrowed to int.
            Cars r = new Cars();
            r.setCar_Id((int) c.getId());
            r.setCart_Id((int) c.getId());
            r.setCar_count(c.getNum());
            r.setName(c.getCarName_cn());
            r.setImg_url(c.getCarImageUrl());
            // Converts 万元 to 元 and stores the result as a string, for example "20" becomes
            // "200000.0". A price with any non-numeric text makes Double.valueOf throw.
            r.setPrice(String.valueOf(Double.valueOf(c.getPrice()) * 10000));
            r.setExternalColor(c.getAppearanceColorText());
            r.setInteriorColor(c.getInteriorColorText());
            r.setPurchase_method(c.getPurchase_method());
            r.setSource_region("");
            // The option count is set only when optionsNum is present and not empty, and it must
            // parse as an int.
            if (c.getOptionsNum() != null && !c.getOptionsNum().isEmpty()) r.setOption_count(Integer.parseInt(c.getOptionsNum()));
            r.setStatus(Cars.CarStatus.ACTIVE.name());
            rows.add(r);
        }
        return rows;
    }
    //CART总价
    private double getTprice(){
        // Total in 万元 as a double, adding price × count for each entry. For example, entries
        // (32.2, 1) and (20, 2) give 72.2, and an empty cart gives 0.0.
        double price=0.0;
        for (Cart cart : Constant.CARTS) {
            price+=(Double.valueOf(cart.getPrice()))*cart.getNum();
        }
        return price;
    }
    //结算价格(订金)
    private BigDecimal getENumber(){
        // The deposit adds earnest_rmb × count per entry using BigDecimal. For example, an earnest
        // of 5000 on 2 cars gives 10000, which getPriceText shows as "10,000".
        BigDecimal e_result = BigDecimal.valueOf(0);
        for (Cart cart : Constant.CARTS) {
            BigDecimal price = BigDecimal.valueOf(Double.valueOf(cart.getEarnest_rmb()));
            e_result = e_result.add(BigDecimal.valueOf(cart.getNum()).multiply(price));
        }
        return e_result;
    }
    private String getPriceText(BigDecimal price) {
        // Groups by thousands and drops any fraction, rounding half-even under DecimalFormat's
        // default, so 12500.5 becomes "12,500". A null price gives the text "0元".
        return price!=null?new DecimalFormat("##,###,###").format(price):"0元";
    }
    private String getTPriceText(double price) {
        // Keeps at most two decimals and drops trailing zeros, so 72.2 gives "72.2", 1234.5 gives
        // "1,234.5" and 0.0 gives "0".
        return new DecimalFormat("##,###.##").format(price);
    }
    /**
     * Runs on the main thread. PRICE_CHANGED only refreshes the two totals, worked out from the cart
     * (CartAdapter's messages carry an OrderItem, not totals).
     * CART_DEL also redraws the list and switches to the empty view once the shared list has no
     * entries.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==PRICE_CHANGED){
                // The HanderInfo only carries the two freshly computed totals to the text views;
                // the message content is not read.
                HanderInfo handerInfo=new HanderInfo(); handerInfo.setE_result(getENumber()); handerInfo.setResult(getTprice());
                tv_tpay.setText(String.format("订金：%s元", getPriceText(handerInfo.getE_result())));
                Log.d("IndentFragment","----"+handerInfo.getResult());
                tv_total_payment.setText("合计："+getTPriceText(handerInfo.getResult())+"万元");
            }
            else if (msg.what==CART_DEL){
                HanderInfo handerInfo=new HanderInfo(); handerInfo.setE_result(getENumber()); handerInfo.setResult(getTprice());
                tv_tpay.setText(String.format("订金：%s元", getPriceText(handerInfo.getE_result())));
                tv_total_payment.setText("合计："+getTPriceText(handerInfo.getResult())+"万元");
                // The adapter keeps the list built by toCars rather than Constant.CARTS, so these
                // calls only redraw the rows the adapter already holds.
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();
                //判断是否仍有项目
                if (Constant.CARTS.size()==0) {
                    ll_null.setVisibility(View.VISIBLE);
                    tv_null_title.setText("您的购物车还是空的哟~");
                    iv_null_ico.setImageResource(R.mipmap.null_cart_bg_img);
                    scrollView.setVisibility(View.GONE);
                    // Overrides the total just written, so an emptied cart shows a flat 0 in place
                    // of a formatted sum.
                    tv_total_payment.setText("合计：0万元");
                    ll_footer.setVisibility(View.GONE);
                }
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    class MyCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The deposit button selects the earnest payment and shows the deposit line. Any other
            // checked id selects full payment and hides that line. The choice is stored on the
            // shared form and sent with the next submit.
            if (checkedId==rbtn_deposit.getId()){
                Constant.FORM.setPayment(OrderForm.PAYMENT_EARNEST);
                tv_tpay.setVisibility(View.VISIBLE);
                tv_tpay_title.setVisibility(View.VISIBLE);
            }else{
                    Constant.FORM.setPayment(OrderForm.PAYMENT_FULL);
                    tv_tpay.setVisibility(View.GONE);
                    tv_tpay_title.setVisibility(View.GONE);
                }
        }
    }
}
