/*
 * Drives the order detail screens under Robolectric against the test backend. Each test builds
 * orders through the shared helpers, then opens NewOrderDetailActivity or OrderDetailOneActivity
 * with the extras the app passes. Shown text is compared with the order JSON fetched from the same
 * backend. Taps on rows or the back button are checked through the next started intent, which is
 * then opened to follow the flow. The last test swaps the HTTP client's base URL and must put it
 * back before anything else calls the backend.
 */
package com.taldabex.dealer;

import static com.taldabex.dealer.OrderSupport.*;
import static com.taldabex.dealer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.activity.LogisticsDetailsActivity;
import com.taldabex.dealer.activity.NewOrderDetailActivity;
import com.taldabex.dealer.activity.OrderDetailOneActivity;
import com.taldabex.dealer.config.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.retrofit.RTHttpClient;

/** Order detail (NewOrderDetailActivity), the logistics page and the native logistics steps (OrderDetailOneActivity). */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /** As the order lists open it ("tag" 2) or the reservation page does ("tag" 1). */
    private static NewOrderDetailActivity detail(String orderId, String tag) {
        return open(NewOrderDetailActivity.class, intent(NewOrderDetailActivity.class).putExtra("id", orderId).putExtra("tag", tag));
    }

    @Test
    public void detailShowsFeesAndOpensTheLogisticsOfAnOverseasCar() {
        newDealer();
        // The order holds one car from storeCars(1) and one stored as "DOMESTIC", in that order,
        // so list row 0 is the overseas car and row 1 the domestic one.
        String id = order(storeCars(1)[0], storeCars(1, "DOMESTIC")[0]);
        // Advancing once moves the order into the warehouse stage, which the H5 logistics page
        // later reports as "入库".
        backend().advanceOrder(id);
        JSONObject order = get("/order/" + id);
        NewOrderDetailActivity d = detail(id, "2");
        assertEquals("进行中", text(d, R.id.title_title));
        assertEquals(order.getString("order_sequence"), text(d, R.id.tv_order_detail_number));
        assertEquals(order.getString("extract_car_way"), text(d, R.id.tv_order_detail_pick_style));
        assertEquals(order.getString("total_down_payment"), text(d, R.id.tv_order_detail_advance));
        assertEquals(order.getString("total_balance_payment"), text(d, R.id.tv_order_detail_last_money));
        assertEquals("(CNY):", text(d, R.id.tv_money_style_success));

        ListView cars = d.findViewById(R.id.new_good_list);
        assertEquals(2, rows(cars));
        tap(cars, 1);
        assertNull(shadowOf(d).getNextStartedActivity()); // a car in the country has no shipping to follow
        tap(cars, 0);
        Intent logistics = next(d, LogisticsDetailsActivity.class);
        String detailId = order.getJSONArray("cars").getJSONObject(0).getString("order_detail_id");
        // The URL is the logistics base constant, then the order_detail_id of the first car (not
        // the order id), then "&gFrom=Android".
        assertEquals(Constant.LOGISTICS_DETAILS_c + detailId + "&gFrom=Android", logistics.getStringExtra("url"));
        LogisticsDetailsActivity page = open(LogisticsDetailsActivity.class, logistics);
        // The logistics page hands the intent's url unchanged to its WebView.
        assertEquals(logistics.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
        assertTrue(fetch("/h5/logisticsDetail?orderId=" + detailId).contains("当前状态：入库"));

        // Opened with tag "2", back only finishes the screen and starts nothing.
        d.findViewById(R.id.title_back).performClick();
        assertTrue(d.isFinishing());
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void nativeStepsListTheCarsLogisticsNewestFirst() {
        newDealer();
        int car = storeCars(1)[0];
        String id = order(car);
        backend().advanceOrder(id);
        String detailId = get("/order/" + id).getJSONArray("cars").getJSONObject(0).getString("order_detail_id");
        // OrderDetailOneActivity takes the car id, not the order id, as "id", and the
        // order_detail_id of the same order as "detailId".
        OrderDetailOneActivity one = open(OrderDetailOneActivity.class,
                intent(OrderDetailOneActivity.class).putExtra("id", String.valueOf(car)).putExtra("detailId", detailId));
        assertEquals("2017款 宝马X5 xDrive35i 中东版", text(one, R.id.order_car_name));
        assertEquals(17, text(one, R.id.vin_number).length());
        ListView steps = one.findViewById(R.id.log_info_list);
        // One advance gives two logistics steps, and row 0, the newest, is the warehouse arrival.
        assertEquals(2, rows(steps));
        assertTrue(text(row(steps, 0), R.id.description).startsWith("车辆已入库迪拜仓库"));

        one.findViewById(R.id.order_car_name).performClick();
        // The URL must hold the car id followed by "&", so car 12 cannot pass on a URL for car
        // 123.
        assertTrue(next(one, CarDetailWeb.class).getStringExtra("URL").startsWith(Constant.CAR_INFO_SHARED_URL + car + "&"));
    }

    @Test
    public void fullPaymentHasNoDepositOrBalanceAndBackFromTheReserveFlowGoesToOrders() {
        loginAs("13800138000");
        String full = null;
        JSONArray rows = array("/order/list");
        // The loop stops at the first listed order whose payment_way is "全款"; the seeded account
        // must have one, or full stays null.
        for (int i = 0; i < rows.size() && full == null; i++) {
            String id = rows.getJSONObject(i).getString("order_id");
            full = "全款".equals(get("/order/" + id).getString("payment_way")) ? id : null;
        }
        NewOrderDetailActivity d = detail(full, "1");
        // A full payment hides both the deposit and the balance rows and shows total_price in the
        // success field.
        assertEquals(View.GONE, d.findViewById(R.id.llt_pay_advance).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.llt_weikuan).getVisibility());
        assertEquals(get("/order/" + full).getString("total_price"), text(d, R.id.tv_order_detail_success));
        d.findViewById(R.id.title_back).performClick();
        // Opened with tag "1", back starts HomeActivity with "sure" set to 2 instead of only
        // finishing.
        assertEquals(2, next(d, HomeActivity.class).getIntExtra("sure", 0));
    }

    @Test
    public void unreachableServerShowsTheRetryPanelAndRetryShowsTheOrder() {
        newDealer();
        String id = order(storeCars(1)[0]);
        // Port 1 on localhost refuses the connection, so the detail request fails while the
        // activity is created.
        RTHttpClient.init("http://127.0.0.1:1", RuntimeEnvironment.getApplication());
        NewOrderDetailActivity d;
        try {
            d = detail(id, "2");
        } finally {
            RTHttpClient.init(Constant.URL_BASE_TEST, RuntimeEnvironment.getApplication());
        }
        assertEquals(View.VISIBLE, d.findViewById(R.id.order_no_wifi).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.new_scrollView).getVisibility());
        // Retry repeats the request against the restored URL, and settle lets the reply arrive
        // before the panels are checked.
        d.findViewById(R.id.btn_suibian).performClick();
        settle();
        assertEquals(View.GONE, d.findViewById(R.id.order_no_wifi).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.new_scrollView).getVisibility());
        assertEquals(get("/order/" + id).getString("order_sequence"), text(d, R.id.tv_order_detail_number));
    }
}
