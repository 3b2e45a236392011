/*
 * Drives the order list's 入库 tab and the video player under Robolectric against the backend. The
 * first test orders a car and moves the order into the warehouse stage. It then checks that the
 * row's video button starts VideoViewSubtitle with the order's HLS URL, and that the player shows
 * the parking slot, the photo and a loading dialog that later closes. The second test enters as a
 * trial user and checks that both warehouse lists send the video button to Constant.FAST_TRY. It
 * also checks that the player shows a registration panel whose button ends the trial session.
 */
package com.taldabex.dealer;

import static com.taldabex.dealer.OrderSupport.*;
import static com.taldabex.dealer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldabex.dealer.activity.CommonFragmentActivity;
import com.taldabex.dealer.activity.HeadWebActivity;
import com.taldabex.dealer.activity.LoginActivity;
import com.taldabex.dealer.activity.RegisterActivity;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.media.VideoViewSubtitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The overseas warehouse's live video of an ordered car, and what a trial user gets instead. */
@RunWith(RobolectricTestRunner.class)
public class OrderVideoTest {

    /** "我的" → "我的订单" on its "入库" tab. */
    private static CommonFragmentActivity warehouseTab() {
        CommonFragmentActivity orders = OrderStagesTest.myOrders();
        // This click selects the tab; settle then lets the tab's list reply arrive before rows are
        // read.
        orders.findViewById(R.id.rl_status2).performClick();
        settle();
        return orders;
    }

    private static View firstRow(CommonFragmentActivity orders) {
        // The ListView sits inside the pull-to-refresh wrapper; getRefreshableView returns it, so
        // row can skip its header rows.
        return row(((PullToRefreshListView) orders.findViewById(R.id.lv_orderlist)).getRefreshableView(), 0);
    }

    private static String prefs(String key) {
        // An unset key reads as null here, unlike TestSupport.userInfo's "not-valid" default. So
        // the "not-valid" token asserted below must have been written by the app itself.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void warehouseCarPlaysItsLiveStreamWithTheParkingSlot() {
        newDealer();
        // The test relies on advanceOrder bringing the new order to ENTER_WAREHOUSE, the stage the
        // tab lists and the query below reads.
        backend().advanceOrder(order(storeCars(1)[0]));
        CommonFragmentActivity orders = warehouseTab();
        firstRow(orders).findViewById(R.id.video_btn).performClick();
        Intent video = next(orders, VideoViewSubtitle.class);
        // The same list the tab shows, fetched as this dealer; entry 0 matches firstRow because
        // the new dealer has only this one order.
        JSONObject car = get("/order/orderLogistics?logistics_stage=ENTER_WAREHOUSE").getJSONArray("data_order_list").getJSONObject(0);
        assertEquals(car.getString("data_hls_output_url"), video.getStringExtra("videoUrl"));
        // The URL must serve an actual HLS playlist, not only equal the order's field.
        assertTrue(fetch(video.getStringExtra("videoUrl")).startsWith("#EXTM3U"));

        // Built directly rather than through start, so no settle runs yet and the loading dialog
        // can be seen before any reply arrives.
        VideoViewSubtitle player = Robolectric.buildActivity(VideoViewSubtitle.class, video).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(View.VISIBLE, player.findViewById(R.id.surface_view).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.llt_fast).getVisibility());
        assertEquals("车辆停放在车位号: " + car.getString("data_parking_slot"), text(player, R.id.parking_slot));
        settle(); // the parking photo arrives
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_vin_image).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8)); // prepared, then the HUD's seven seconds
        assertFalse(loading.isShowing());
    }

    @Test
    public void trialUserGetsTheTryPageFromTheListsAndTheRegisterPanelInThePlayer() {
        // Only starts the backend and re-enables clicks; no dealer is registered, since the trial
        // path needs none.
        backend();
        LoginActivity login = open(LoginActivity.class, intent(LoginActivity.class));
        login.findViewById(R.id.no_login_button).performClick();
        // The started screen is not opened; only the trial flag the login screen stored is
        // checked.
        nextStarted(login, 5000);
        assertEquals("true", prefs("fast_experience"));
        // the back office moves the trial account's newest order into the warehouse, unless one is there already
        if (get("/order/orderLogistics?logistics_stage=ENTER_WAREHOUSE").getJSONArray("data_order_list").isEmpty()) {
            JSONArray waiting = get("/order/orderLogistics?logistics_stage=DISTRIBUTION").getJSONArray("data_order_list");
            // Takes the first order still in distribution; if that list were empty too,
            // getJSONObject(0) would throw.
            backend().advanceOrder(waiting.getJSONObject(0).getString("data_order_id"));
        }
        CommonFragmentActivity orders = warehouseTab();
        firstRow(orders).findViewById(R.id.video_btn).performClick();
        assertEquals(Constant.FAST_TRY, next(orders, HeadWebActivity.class).getStringExtra("Url"));

        // Opened with the extras its callers pass, showing the same warehouse stage through a
        // second list screen whose video button has another id.
        OrderLogsicListActivity list = open(OrderLogsicListActivity.class,
                intent(OrderLogsicListActivity.class).putExtra("type", "入库").putExtra("loagesStages", "ENTER_WAREHOUSE"));
        row((ListView) list.findViewById(R.id.indent_list), 0).findViewById(R.id.video_button).performClick();
        assertEquals(Constant.FAST_TRY, next(list, HeadWebActivity.class).getStringExtra("Url"));

        // the player itself, with a car's extras, offers registration instead of the video
        Intent video = intent(VideoViewSubtitle.class).putExtra("videoUrl", "")
                .putExtra("star_time", "0").putExtra("video_url", "").putExtra("parking_slot", "B-12").putExtra("parking_image", "");
        VideoViewSubtitle player = open(VideoViewSubtitle.class, video);
        assertEquals(View.VISIBLE, player.findViewById(R.id.llt_fast).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.surface_view).getVisibility());
        player.findViewById(R.id.btn_go_register).performClick();
        next(player, RegisterActivity.class);
        // After the register tap the app has stored "not-valid" as the token and false as the
        // trial flag.
        assertEquals("not-valid", prefs("access_token"));
        assertEquals("false", prefs("fast_experience"));
    }
}
