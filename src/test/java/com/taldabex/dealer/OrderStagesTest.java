/*
 * Covers the order lists by logistics stage. These include the home orders tab with a count per
 * stage, each stage's own list screen, the "my orders" screen with stage tabs and a
 * pull-to-refresh list, and the SecondFragment tab hosted on a plain FragmentActivity. Tests place
 * orders through the helpers and move them between stages with backend().advanceOrder. They then
 * check counts, row contents, which activity a tap starts and which empty or offline panel shows.
 * Paging tests rely on pages of ten rows, so eleven orders make one full page and one short page.
 * Re-registering the same mobile ends the current session.
 */
package com.taldabex.dealer;

import static com.taldabex.dealer.OrderSupport.*;
import static com.taldabex.dealer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taldabex.dealer.activity.CommonFragmentActivity;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.activity.LoginActivity;
import com.taldabex.dealer.activity.LogisticsDetailsActivity;
import com.taldabex.dealer.activity.NewOrderDetailActivity;
import com.taldabex.dealer.fragment.SecondFragment;
import com.taldabex.dealer.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

/** The orders tab (counts per logistics stage, each stage's list) and "my orders" (stage tabs, paged list). */
@RunWith(RobolectricTestRunner.class)
public class OrderStagesTest {

    /** "我的" → "我的订单". */
    static CommonFragmentActivity myOrders() {
        // home(3) opens the "我的" tab, whose order entry starts CommonFragmentActivity.
        HomeActivity home = home(3);
        home.findViewById(R.id.order_collection).performClick();
        return open(CommonFragmentActivity.class, next(home, CommonFragmentActivity.class));
    }

    private static void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees no connection; up installs a connected Wi-Fi
        // network.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void ordersTabCountsStagesAndOpensTheirLists() {
        newDealer();
        int[] cars = storeCars(2);
        String first = order(cars[0]);
        String second = order(cars[1]);
        // Only first moves on, so second stays in the distribution stage and each of the two
        // stages holds one order.
        backend().advanceOrder(first);
        HomeActivity home = home(2);
        assertEquals("2", text(home, R.id.tv_order_count));
        ListView stages = home.findViewById(R.id.lv_order_stage);
        assertEquals(2, rows(stages));
        // Row 0 is the distribution stage "圈存" and row 1 the warehouse stage "入库".
        assertEquals("入库", text(row(stages, 1), R.id.tv_stage_name));
        assertEquals("1", text(row(stages, 1), R.id.tv_stage_count));

        tap(stages, 0);
        Intent stage = next(home, OrderFormCarListActivity.class);
        // The stage list gets the stage code in the "loagesStages" extra.
        assertEquals("DISTRIBUTION", stage.getStringExtra("loagesStages"));
        OrderFormCarListActivity ordered = open(OrderFormCarListActivity.class, stage);
        assertEquals("圈存", text(ordered, R.id.title_title));
        ListView list = ordered.findViewById(R.id.indent_list);
        assertEquals(1, rows(list));
        tap(list, 0);
        Intent detail = next(ordered, NewOrderDetailActivity.class);
        assertEquals(second, detail.getStringExtra("id"));
        // Rows of this list open the order detail with tag "2", like the other order lists.
        assertEquals("2", detail.getStringExtra("tag"));

        tap(stages, 1);
        OrderLogsicListActivity warehouse = open(OrderLogsicListActivity.class, next(home, OrderLogsicListActivity.class));
        list = warehouse.findViewById(R.id.indent_list);
        // Warehouse rows show a 17-character VIN and a video button.
        assertTrue(text(row(list, 0), R.id.indent_number).matches("VIN: \\w{17}"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.video_button).getVisibility());
        tap(list, 0);
        // This URL carries the order id returned by order(), where the detail screen uses
        // order_detail_id.
        assertTrue(next(warehouse, LogisticsDetailsActivity.class).getStringExtra("url")
                .endsWith("/h5/logisticsDetail?orderId=" + first + "&gFrom=Android"));
    }

    @Test
    public void myOrdersPagesAStageByPullUp() {
        newDealer();
        // Eleven orders: the first page shows ten, so one is left for the pull-up.
        order(storeCars(11));
        CommonFragmentActivity orders = myOrders();
        // The first tab counts all eleven orders; the second has none yet.
        assertEquals("11", text(orders, R.id.account_status1));
        assertEquals("0", text(orders, R.id.account_status2));
        assertTrue(orders.findViewById(R.id.rl_status1).isSelected());
        PullToRefreshListView list = orders.findViewById(R.id.lv_orderlist);
        assertEquals(10, rows(list.getRefreshableView()));
        // A full first page leaves pulling from the end enabled.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, list.getMode());

        list.setRefreshing(); // the pull-up at the end of the list
        settle();
        assertEquals(11, rows(list.getRefreshableView()));
        // The second page brought back one row, fewer than a page, so pulling is switched off.
        assertEquals(PullToRefreshBase.Mode.DISABLED, list.getMode());
        View last = row(list.getRefreshableView(), 10);
        // Row 10, the eleventh order, shows a letter of credit number starting with "LC" and opens
        // its logistics page.
        assertTrue(text(last, R.id.vin_tv).startsWith("信用证号: LC"));
        last.findViewById(R.id.all_content).performClick();
        next(orders, LogisticsDetailsActivity.class);

        orders.findViewById(R.id.rl_status2).performClick();
        settle();
        // The empty second stage hides the list and shows the no-order panel.
        assertEquals(View.VISIBLE, orders.findViewById(R.id.have_no_order).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void noOrdersAndNoNetworkShowTheirPanels() {
        newDealer();
        HomeActivity home = home(2);
        // With no orders the tab shows its empty panel and a count of "0".
        assertEquals(View.VISIBLE, home.findViewById(R.id.order_no).getVisibility());
        assertEquals("0", text(home, R.id.tv_order_count));

        network(false);
        // Opened offline, my orders shows the no-network panel in place of the list.
        CommonFragmentActivity orders = myOrders();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.order_no_wifi).getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.lv_orderlist).getVisibility());
        network(true);
        // After the network returns, retry loads the stage; it is empty, so the no-order panel
        // replaces the offline one.
        orders.findViewById(R.id.btn_suibian).performClick();
        settle();
        assertEquals(View.GONE, orders.findViewById(R.id.order_no_wifi).getVisibility());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.have_no_order).getVisibility());
    }

    @Test
    public void stageListOfASessionLoggedInElsewhereGoesToLogin() {
        // Registering the same mobile again ends this phone's session, so the next list request is
        // refused.
        register(newDealer(), true); // the same account logs in on another phone
        OrderLogsicListActivity list = open(OrderLogsicListActivity.class,
                intent(OrderLogsicListActivity.class).putExtra("type", "入库").putExtra("loagesStages", "ENTER_WAREHOUSE"));
        // The refusal sends the user to LoginActivity with "info" 2 and closes the list.
        assertEquals(2, next(list, LoginActivity.class).getIntExtra("info", 0));
        assertTrue(list.isFinishing());
    }

    /** Pulls the old order tab's list down by 600 px, and lets go if asked. */
    private static void pull(XListView list, boolean letGo) {
        // A down at y 0 and a move to y 600 make a downward drag of 600 px; without the up event
        // the header stays pulled.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 600, 0));
        if (letGo) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 600, 0));
        }
        // settle lets any request started by the pull finish before the caller reads the header or
        // footer.
        settle();
    }

    /** The old order tab (SecondFragment), which no screen hosts now, on a bare activity. */
    @Test
    public void oldOrderTabShowsNoOrdersAndKeepsPaging() {
        String mobile = newDealer();
        int[] cars = storeCars(11);
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment at once, so its views exist before settle runs.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SecondFragment()).commitNow();
        settle();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.order_no).getVisibility());

        order(cars[0]);
        // Restarting the activity brings the fragment back on screen, which reloads the list with
        // the new order.
        c.pause().stop().restart().start().resume(); // back on the tab: a short list
        settle();
        XListView list = c.get().findViewById(R.id.indent_list);
        // Adapter positions 0 and count-1 are the header and footer views, which are kept and read
        // again after each load.
        View header = list.getAdapter().getView(0, null, list);
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("没有更多了", text(footer, R.id.xlistview_footer_hint_textview));
        // Nine more orders make ten, a full page, so after the refresh the footer offers more.
        order(Arrays.copyOfRange(cars, 1, 10));
        pull(list, true); // a full list: more can be loaded
        assertEquals("查看更多", text(footer, R.id.xlistview_footer_hint_textview));
        footer.performClick();
        // The next page is empty, so the footer reports the end.
        settle();
        assertEquals("没有更多了", text(footer, R.id.xlistview_footer_hint_textview));
        order(cars[10]);
        // With eleven orders the reload fills the first page again, and the footer offers more
        // once more.
        c.pause().stop().restart().start().resume();
        settle();
        assertEquals("查看更多", text(footer, R.id.xlistview_footer_hint_textview));

        register(mobile, true); // the session ends: refresh and load-more fail, and end
        pull(list, true);
        // A second pull held without letting go must show the release hint, so the failed refresh
        // has left the header ready again.
        pull(list, false);
        assertEquals("松开刷新数据", text(header, R.id.xlistview_header_hint_textview));
        footer.performClick();
        settle();
        // The failed load-more leaves the footer offering more.
        assertEquals("查看更多", text(footer, R.id.xlistview_footer_hint_textview));
    }

    @Test
    public void warehouseVideoButtonLeavesTheRowOfATransportCar() {
        newDealer();
        int[] cars = storeCars(2);
        backend().advanceOrder(order(cars[0]));
        String moving = order(cars[1]);
        // moving is advanced twice, one stage beyond the other order.
        backend().advanceOrder(moving);
        backend().advanceOrder(moving);
        CommonFragmentActivity orders = myOrders();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.lv_orderlist)).getRefreshableView();
        // Visiting the second stage tab and then the third means the third tab's row may be drawn
        // into a view that showed the video button.
        for (int stage : new int[]{R.id.rl_status2, R.id.rl_status3}) {
            orders.findViewById(stage).performClick();
            settle();
        }
        // The row of the twice-advanced order must hide video_btn.
        assertEquals(View.GONE, list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.video_btn).getVisibility());
    }

    @Test
    public void stageRowWithoutColourOrArrivalClearsThem() {
        newDealer();
        backend().advanceOrder(order(storeCars(2)));
        // Only the next /order/list reply is edited: its second row loses its colour and arrival
        // time.
        backend().editNextReply("/order/list", r -> ((JSONArray) r).getJSONObject(1).fluentPut("color", "").put("estimated_arrival_time", ""));
        OrderLogsicListActivity stage = open(OrderLogsicListActivity.class,
                intent(OrderLogsicListActivity.class).putExtra("type", "入库").putExtra("loagesStages", "ENTER_WAREHOUSE"));
        ListView list = stage.findViewById(R.id.indent_list);
        // Row 1 is drawn into the view that showed row 0, so the empty fields must overwrite row
        // 0's values instead of keeping them.
        View row = list.getAdapter().getView(1 + list.getHeaderViewsCount(), row(list, 0), list); // row 0's view, recycled
        assertEquals("", text(row, R.id.car_detail_color_content));
        assertEquals("", text(row, R.id.car_detail_time_content));
    }
}
