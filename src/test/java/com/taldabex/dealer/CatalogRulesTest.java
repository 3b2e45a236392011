/*
 * Robolectric tests that drive the catalogue screens against the backend reached through
 * RTHttpClient, using the statically imported TestSupport helpers. Each test logs in or creates a
 * dealer, opens a screen with an intent, clicks views and calls settle so that replies arrive
 * before it asserts on views. It compares those views with what get reads directly from the
 * backend. The backend object's replyNext, replyRawNext, failNext, editNextReply and stock calls
 * shape upcoming replies or the stock, and stock is undone with unstock. offline switches the
 * shared client between an unreachable address and Constant.URL_BASE_TEST, so every test that
 * turns it off turns it back on in a finally block, keeping later tests online.
 */
package com.taldabex.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taldabex.dealer.TestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taldabex.dealer.activity.FavoriteActivity;
import com.taldabex.dealer.activity.HeadWebActivity;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.activity.SortCarActivity;
import com.taldabex.dealer.activity.SortCarListActivity;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.model.CarList;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import common.retrofit.RTHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.BackendServer;

import java.util.List;

/** The rules, branches and error paths the catalogue jobs rest on: offline fallbacks, paging ends, filter counts, URLs. */
@RunWith(RobolectricTestRunner.class)
public class CatalogRulesTest {

    /** Points the app's HTTP client at a port nobody listens on (no network), or back at the backend. */
    private static void offline(boolean off) {
        // Re-initialising the client replaces the base URL for every later request from every
        // screen, which is why each offline(true) is paired with offline(false) in a finally
        // block.
        RTHttpClient.init(off ? "http://127.0.0.1:9" : Constant.URL_BASE_TEST, RuntimeEnvironment.getApplication());
    }

    @Test
    public void homeWithoutNetworkShowsLastReplyOrThePanelWhoseRetryReloads() {
        Intent home = loginAs("13800138000");
        // The brand count is read from the backend before going offline so the grid's adapter
        // count can be checked against it later.
        int brands = get("/commons/getHomePageDatas").getJSONArray("brand").size();
        try {
            // With the client offline and no earlier reply to fall back on, the home tab shows the
            // no-network panel and leaves the grid without an adapter.
            offline(true);
            View tab = CatalogSupport.homeTab(home);
            View panel = tab.findViewById(R.id.order_no_wifi);
            GridView grid = tab.findViewById(R.id.home_gridview);
            assertEquals(View.VISIBLE, panel.getVisibility());
            assertNull(grid.getAdapter());

            // Back online, the panel's retry button must reload: after settle the panel is gone
            // and the grid has one cell per brand.
            offline(false);
            tab.findViewById(R.id.btn_suibian).performClick();
            settle();
            assertEquals(View.GONE, panel.getVisibility());
            assertEquals(brands, grid.getAdapter().getCount());

            // Offline again, a freshly opened home tab still shows the grid with the same count
            // and no panel, so the last successful reply is kept and reused.
            offline(true);
            View again = CatalogSupport.homeTab(home);
            assertEquals(View.GONE, again.findViewById(R.id.order_no_wifi).getVisibility());
            assertEquals(brands, ((GridView) again.findViewById(R.id.home_gridview)).getAdapter().getCount());
        } finally {
            offline(false);
        }
    }

    @Test
    public void favouritesComeTenAPageAndStopAfterTheLastPage() {
        newDealer();
        // Eleven favourites make two pages of ten: the first page shows 10 rows, one onLoadMore
        // adds the 11th, and a further onLoadMore adds nothing.
        for (String model : new String[]{"1001", "1002", "1003", "1004", "1005", "2001", "2002", "2003", "2004", "3001", "3002"}) {
            call("PUT", "/dealer/favorite?type=model&id=" + model, null);
        }
        FavoriteActivity list = open(FavoriteActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.favorite_list);
        assertEquals(10, rows(rows));
        list.onLoadMore();
        // The longer wait gives the load-more reply time to arrive before the rows are counted.
        settle(2500);
        assertEquals(11, rows(rows));
        list.onLoadMore();
        settle(2500);
        assertEquals(11, rows(rows));
        // After the empty third page the list is still visible, so reaching the end does not swap
        // it for an empty view.
        assertEquals(View.VISIBLE, rows.getVisibility());
    }

    @Test
    public void aFilterWithNoCarsDisablesConfirmAndASecondTapClearsIt() {
        loginAs("13800138000");
        Intent filter = new Intent().putExtra("modelId", "101");
        SelectorActivity selector = open(SelectorActivity.class, filter);
        JSONArray colours = get("/series/filter/101").getJSONArray("external");
        // onlyAbroad ends as the last colour index whose domestic count the backend reports as
        // "0", that is, a colour with no domestic cars.
        int onlyAbroad = -1;
        for (int i = 0; i < colours.size(); i++) {
            String id = colours.getJSONObject(i).getString("item_id");
            if ("0".equals(get("/car/list/count?series_id=101&purchase_method=DOMESTIC&external_id=" + id).getString("count"))) {
                onlyAbroad = i;
            }
        }
        // Choosing domestic and then that colour matches nothing, so the result text reports 0 and
        // the confirm area stops being clickable.
        selector.btn_domestic.performClick();
        tap(selector.gv_external, onlyAbroad);
        settle(1500);
        assertEquals("共0个车辆符合条件", selector.tv_result.getText().toString());
        assertFalse(selector.ll_back_list.isClickable());

        // Tapping the same colour again deselects it: the count falls back to the plain domestic
        // count, confirm is clickable again, and the shared FORM no longer holds an external id.
        tap(selector.gv_external, onlyAbroad);
        settle(1500);
        String domestic = get("/car/list/count?series_id=101&purchase_method=DOMESTIC").getString("count");
        assertEquals("共" + domestic + "个车辆符合条件", selector.tv_result.getText().toString());
        assertTrue(selector.ll_back_list.isClickable());
        assertNull(SelectorActivity.FORM.getExternal_id());
    }

    @Test
    public void closingThePopupWithoutConfirmKeepsTheListAndDropsTheChoice() {
        loginAs("13800138000");
        CarListActivity list = open(CarListActivity.class, new Intent().putExtra("seriesId", "101"));
        int before = list.dataList.size();
        // The popup is built directly over the list for series 101 and shown anchored on the menu
        // text.
        CarSelector selector = new CarSelector(list, "101");
        selector.showPopupWindow(list.tv_menu);
        settle();
        selector.btn_oversea.performClick();
        settle(1500);
        assertEquals("OVERSEA", selector.form.getPurchase_method());
        // Dismissing without confirming must leave list.local null and the row count unchanged.
        // Reopening the popup shows the method cleared, so a choice takes effect only on confirm.
        popup().dismiss();
        settle();
        assertNull(list.local);
        assertEquals(before, list.dataList.size());
        selector.showPopupWindow(list.tv_menu);
        assertNull(selector.form.getPurchase_method());
    }

    @Test
    public void aBrandWithoutCarsForOneMethodShowsNoCar() {
        loginAs("13800138000");
        // For this brand the default method has no models, so the no-car image shows and the list
        // has no groups until the oversea method is chosen.
        SelectCarActivity models = open(SelectCarActivity.class, new Intent().putExtra("id", "7").putExtra("name_cn", "雷克萨斯"));
        assertEquals(View.VISIBLE, models.noCarImg.getVisibility());
        assertEquals(0, models.mEl.getExpandableListAdapter().getGroupCount());
        models.findViewById(R.id.select_oversea).performClick();
        settle();
        assertEquals(View.GONE, models.noCarImg.getVisibility());
        assertTrue(models.mEl.getExpandableListAdapter().getGroupCount() > 0);
    }

    @Test
    public void seriesListOpenedFromHomeGoesBackHome() {
        View tab = CatalogSupport.homeTab();
        // Tapping the first brand on the home grid starts the series list, and its captured intent
        // is opened so the screen gets exactly what home passed.
        tap((GridView) tab.findViewById(R.id.home_gridview), 0);
        Intent series = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        SortCarListActivity screen = open(SortCarListActivity.class, series);
        // The back button must start HomeActivity and also finish this screen.
        screen.title_back.performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void webPagesGetTheTokenOnlyWhereTheirAddressAsksForIt() {
        loginAs("13800138000");
        String token = token();
        // Each case pairs the URL put in the intent with the one the WebView must load. A car
        // detail page gets &accessToken appended, and the recommend detail gets gfrom and
        // isCarView and then the token. The handbook loads unchanged.
        String[][] cases = {
                {Constant.HEAD_URL + "carDetail_a?carId=10001", Constant.HEAD_URL + "carDetail_a?carId=10001&accessToken=" + token},
                {Constant.CAR_Recommend_Detail + "10004", Constant.CAR_Recommend_Detail + "10004&gfrom=android&isCarView=viewCar&accessToken=" + token},
                {Constant.Hand_Book, Constant.Hand_Book},
        };
        for (String[] c : cases) {
            HeadWebActivity page = open(HeadWebActivity.class, new Intent().putExtra("Url", c[0]));
            // The shadow's last loaded URL is the one the activity handed to loadUrl.
            assertEquals(c[1], shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
        }
    }

    @Test
    public void carListsPageOnAfterAFailedPageAndKeepTheirFilter() {
        loginAs("13800138000");
        // stock returns the ids of the cars it adds, and the finally block hands them to unstock
        // so later tests see the original stock.
        List<Integer> extra = backend().stock(10001, 9); // series 101: 13 cars, 12 abroad; model 1001: 11 abroad
        try {
            CarListActivity list = open(CarListActivity.class, new Intent().putExtra("seriesId", "101"));
            // The next /car/list request fails. The first more hits that failure and the second
            // must still fetch the page, so all 13 cars arrive and the failed page is not counted
            // as loaded.
            backend().failNext("/car/list");
            more(list);
            more(list);
            assertEquals(13, list.dataList.size());

            // The filter screen is opened from the intent the menu started, and its result intent
            // is fed back with receiveResult, as on returning from it.
            list.tv_menu.performClick();
            Intent filter = next(list, SelectorActivity.class);
            SelectorActivity selector = open(SelectorActivity.class, filter);
            selector.btn_oversea.performClick();
            settle(1500);
            selector.ll_back_list.performClick();
            shadowOf(list).receiveResult(filter, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
            settle();
            more(list);
            // With oversea chosen, loading more shows the 12 cars abroad and every row's method is
            // OVERSEA, so paging keeps the filter.
            assertEquals(12, list.dataList.size());
            for (CarList row : list.dataList) {
                assertEquals("OVERSEA", row.getPurchase_method_en());
            }
            list.tv_menu.performClick();
            // Reopened, the filter still shows oversea checked, and dispatchKeyEvent does not
            // consume a volume key press.
            SelectorActivity again = open(SelectorActivity.class, next(list, SelectorActivity.class));
            assertTrue(again.btn_oversea.isChecked());
            assertFalse(again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

            NewCarListActivity cars = open(NewCarListActivity.class, new Intent().putExtra("modelId", "1001").putExtra("method", "OVERSEA"));
            PullToRefreshScrollView pull = cars.findViewById(R.id.sc_carlist_cotent);
            // The same fail-then-retry is done on the pull-to-refresh list for model 1001: after
            // one failed refresh, the second shows all 11 cars abroad.
            backend().failNext("/car/list");
            pull.setRefreshing();
            settle(2500);
            pull.setRefreshing();
            settle(2500);
            assertEquals(11, rows((ListView) cars.findViewById(R.id.new_car_listview)));
        } finally {
            backend().unstock(extra);
        }
    }

    /** Taps the "more" footer of the list and lets the page arrive. */
    private static void more(CarListActivity list) {
        ListAdapter rows = list.lvCarList.getAdapter();
        // The last adapter position is the load-more footer, and a freshly built view for it is
        // clicked to request the next page.
        rows.getView(rows.getCount() - 1, null, list.lvCarList).performClick();
        settle();
    }

    @Test
    public void aBrandTappedAfterTheMethodChangedIsTheOneTheGridShows() {
        loginAs("13800138000");
        SelectCarActivity models = open(SelectCarActivity.class, new Intent().putExtra("id", "1").putExtra("name_cn", "宝马"));
        JSONObject oversea = get("/model/list?purchase_method=OVERSEA&brand_id=1");
        // The name is read at index 1 before the first entry is removed. The assertion expects the
        // sort text to show it after grid position 1 is tapped on the shorter list.
        String shown = oversea.getJSONArray("brand_list").getJSONObject(1).getString("name");
        oversea.getJSONArray("brand_list").remove(0); // this method's list lacks the first brand
        // The edited body is served once, with status 200, for the next /model/list request, which
        // the method switch triggers.
        backend().replyNext("/model/list", 1, 200, oversea.toJSONString());
        models.findViewById(R.id.select_oversea).performClick();
        settle();
        models.sortText.performClick();
        settle(500);
        tap(models.mgl, 1);
        assertEquals(shown, models.sortText.getText().toString());
    }

    @Test
    public void aMalformedBrandListIsNotFatalNorKeptForOffline() {
        // The first brand list reply is an object holding only a message. Opening the screen must
        // survive it, and because it is not stored, a later offline opening shows the no-network
        // panel rather than stale data.
        backend().replyNext("/mockjsdata/1/brand/list", 1, 200, "{\"message\":\"busy\"}");
        open(SortCarActivity.class);
        try {
            offline(true);
            assertEquals(View.VISIBLE, open(SortCarActivity.class).findViewById(R.id.order_no_wifi).getVisibility());
        } finally {
            offline(false);
        }
    }

    /** Taps the load-more footer of the series list and lets the page arrive. */
    private static void more(ListView lv) {
        ListAdapter a = lv.getAdapter();
        a.getView(a.getCount() - 1, null, lv).performClick();
        // The long wait lets the series page arrive before the caller checks the requested page or
        // counts rows.
        settle(4500);
    }

    @Test
    public void seriesPagesFollowTheRowsShown() {
        loginAs("13800138000");
        BackendServer backend = backend();
        String series = "/series/list/1";
        Intent intent = new Intent().putExtra("id", "1").putExtra("name_cn", "宝马").putExtra("towhere", "home");
        // A literal null body for the series list makes the screen show its no-car text.
        backend.replyRawNext(series, 1, "null");
        assertEquals(View.VISIBLE, open(SortCarListActivity.class, intent).findViewById(R.id.text_no_car).getVisibility());

        // ten holds exactly ten rows, cycled from the first page, so each reply is a full page and
        // the list keeps offering another.
        JSONArray rows = array(series + "?size=10&page=1"), ten = new JSONArray();
        for (int i = 0; i < 10; i++) {
            ten.add(rows.get(i % rows.size()));
        }
        backend.replyNext(series, 1, 200, ten.toJSONString());
        ActivityController<SortCarListActivity> screen = start(SortCarListActivity.class, intent);
        ListView lv = screen.get().findViewById(R.id.sort_car_list);
        try {
            // A load-more made offline fails. The next answered request still asks page 2, so the
            // failure did not advance the page counter.
            offline(true);
            more(lv);
        } finally {
            offline(false);
        }
        backend.replyNext(series, 2, 200, ten.toJSONString());
        more(lv);
        // answered() gives the query parameters of the last request the backend answered.
        assertEquals("2", backend.answered().get("page"));
        // A pause and resume must not reset paging: the next load-more asks page 3.
        screen.pause().resume();
        more(lv);
        assertEquals("3", backend.answered().get("page"));
        // An empty page ends paging. onRefresh then starts again from the first page, so the next
        // load-more asks page 2 and the list holds two pages of ten, 20 rows.
        backend.replyNext(series, 1, 200, "[]");
        more(lv);
        backend.replyNext(series, 2, 200, ten.toJSONString());
        screen.get().onRefresh();
        settle(2500);
        more(lv);
        assertEquals("2", backend.answered().get("page"));
        assertEquals(20, rows(lv));
    }
}
