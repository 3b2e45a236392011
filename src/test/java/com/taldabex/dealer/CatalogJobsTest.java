/*
 * Walks through the dealer's catalogue jobs, opening each screen through TestSupport helpers and
 * comparing what it shows and starts with the JSON the backend returns for the same request. The
 * get, array and fetch helpers read the backend directly, so expected counts and ids come from the
 * data rather than from literals wherever possible. The open helper builds an activity from an
 * intent, next returns the next intent an activity started for a given class, and tap clicks a
 * list row. Tests log in first with loginAs or newDealer, or run as a guest. settle lets
 * asynchronous requests and handlers finish before views are read.
 */
package com.taldabex.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taldabex.dealer.TestSupport.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taldabex.dealer.activity.CarContactMe;
import com.taldabex.dealer.activity.CarTypeDetailActivity;
import com.taldabex.dealer.activity.ColorSelectorActivity;
import com.taldabex.dealer.activity.FavoriteActivity;
import com.taldabex.dealer.activity.HeadWebActivity;
import com.taldabex.dealer.activity.ImageModeActivity;
import com.taldabex.dealer.activity.LoginActivity;
import com.taldabex.dealer.activity.PictureActivity;
import com.taldabex.dealer.activity.RecommendCarActivity;
import com.taldabex.dealer.activity.RegisterActivity;
import com.taldabex.dealer.activity.SortCarActivity;
import com.taldabex.dealer.activity.SortCarListActivity;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.model.CarList;
import com.taldabex.dealer.view.PackDescDialog;
import com.taldabex.westore.client.SimpleBrowserClient;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The catalogue jobs as a dealer reaches them from the home tab, one test a job, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {

    @Test
    public void homeTabShowsBannersBrandsAndHotSeriesAndOpensThem() {
        // The home tab's root view; its context is the hosting activity, which is used to read the
        // intents it starts.
        View tab = CatalogSupport.homeTab();
        JSONObject home = get("/commons/getHomePageDatas");
        GridView brands = tab.findViewById(R.id.home_gridview);
        ListView series = tab.findViewById(R.id.sort_car_list);
        // The adapter counts must match the brand and model arrays of the same home-page reply.
        assertEquals(home.getJSONArray("brand").size(), brands.getAdapter().getCount());
        assertEquals(home.getJSONArray("model").size(), series.getAdapter().getCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.home_scollview).getVisibility());
        Activity host = (Activity) tab.getContext();

        // Brand index 1 rather than 0, so a shifted mapping from row to data would give the wrong
        // id.
        tap(brands, 1);
        Intent brand = next(host, SortCarListActivity.class);
        assertEquals(home.getJSONArray("brand").getJSONObject(1).getString("id"), brand.getStringExtra("id"));
        tap(series, 0);
        assertEquals(home.getJSONArray("model").getJSONObject(0).getString("id"), next(host, CarListActivity.class).getStringExtra("modelId"));
        tab.findViewById(R.id.home_more_textview).performClick();
        next(host, SortCarActivity.class);

        // The banner turns every 5 s; the second one is the flash sale, whose page needs the dealer's token.
        String sale = home.getJSONArray("banner").getJSONObject(1).getString("link_url");
        Intent web = null;
        // Clicks the current banner once a second, up to 12 times, and stops once the opened URL
        // is the sale page; twelve tries cover more than two turns of the banner, and the
        // assertion after the loop reports the last URL seen.
        for (int second = 0; second < 12 && (web == null || !sale.equals(web.getStringExtra("Url"))); second++) {
            settle(1000);
            ((ViewGroup) tab.findViewById(R.id.home_news_image)).getChildAt(0).performClick();
            // Each click starts a HeadWebActivity, and only the latest intent is kept.
            web = next(host, HeadWebActivity.class);
        }
        assertEquals(sale, web.getStringExtra("Url"));
        HeadWebActivity page = open(HeadWebActivity.class, web);
        String loaded = shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl();
        // The web page loads the banner link with the dealer's token appended as its last
        // parameter.
        assertTrue(loaded, loaded.endsWith("&accessToken=" + token()));
        String html = fetch(loaded);
        assertTrue(html, html.contains("限时抢购") && html.contains("立即抢购"));
    }

    @Test
    public void browseBrandsThenModelsByPurchaseMethod() {
        loginAs("13800138000");
        // fromSource is OVERSEA, yet the model screen opened below starts on the DOMESTIC list
        // until the oversea button is tapped.
        SortCarActivity brands = open(SortCarActivity.class, new Intent().putExtra("fromSource", "OVERSEA"));
        GridView grid = brands.findViewById(R.id.carfirst_list);
        // The brand grid is filled from this list, and grid row 0 maps to the brand_id of its
        // first element.
        JSONArray all = array("/mockjsdata/1/brand/list");
        assertEquals(all.size(), grid.getAdapter().getCount());
        tap(grid, 0);
        Intent pick = next(brands, SelectCarActivity.class);
        assertEquals(all.getJSONObject(0).getString("brand_id"), pick.getStringExtra("id"));

        SelectCarActivity models = open(SelectCarActivity.class, pick);
        String brandId = pick.getStringExtra("id");
        JSONArray domestic = get("/model/list?purchase_method=DOMESTIC&brand_id=" + brandId).getJSONArray("model");
        // The group count equals the number of model groups in the reply for the current purchase
        // method.
        assertEquals(domestic.size(), models.mEl.getExpandableListAdapter().getGroupCount());
        models.findViewById(R.id.select_oversea).performClick();
        settle();
        JSONArray oversea = get("/model/list?purchase_method=OVERSEA&brand_id=" + brandId).getJSONArray("model");
        assertEquals(oversea.size(), models.mEl.getExpandableListAdapter().getGroupCount());
        // The children of group 0 are that group's model_list entries.
        assertEquals(oversea.getJSONObject(0).getJSONArray("model_list").size(), models.mEl.getExpandableListAdapter().getChildrenCount(0));

        // Flat position 1 is the first child of group 0, so the URL carries that model's model_id
        // and the OVERSEA method.
        models.mEl.performItemClick(null, 1, 0);
        String url = next(models, CarDetailWeb.class).getStringExtra("URL");
        String modelId = oversea.getJSONObject(0).getJSONArray("model_list").getJSONObject(0).getString("model_id");
        assertTrue(url, url.startsWith(Constant.Model_CAR_INFO_SHARED_URL + modelId + "&purchaseMethod=OVERSEA"));
    }

    @Test
    public void browseSeriesOfBrandThenItsCars() {
        loginAs("13800138000");
        SortCarListActivity series = open(SortCarListActivity.class,
                new Intent().putExtra("id", "1").putExtra("name_cn", "宝马").putExtra("fromSource", "OVERSEA"));
        // Page 1 with size 10 is the first page the screen asks for, so its rows match the list's
        // data rows.
        JSONArray rows = array("/series/list/1?size=10&page=1");
        ListView lv = series.findViewById(R.id.sort_car_list);
        assertEquals(rows.size(), rows(lv));
        tap(lv, 0);
        Intent cars = next(series, CarListActivity.class);
        assertEquals(rows.getJSONObject(0).getString("series_id"), cars.getStringExtra("seriesId"));

        CarListActivity list = open(CarListActivity.class, cars);
        JSONObject page = get("/car/list?series_id=" + cars.getStringExtra("seriesId"));
        // dataList holds the parsed rows, while tv_count shows the reply's total count inside
        // full-width brackets.
        assertEquals(page.getJSONArray("rows").size(), list.dataList.size());
        assertEquals("（共" + page.getIntValue("count") + "辆）", list.tv_count.getText().toString());
        tap(list.lvCarList, 0);
        Intent detail = next(list, CarDetailActivity.class);
        // The native detail screen gets the car_id of the tapped row as carId.
        assertEquals(page.getJSONArray("rows").getJSONObject(0).getString("car_id"), detail.getStringExtra("carId"));
    }

    @Test
    public void modelsOfSeriesAndCarsOfModelOpenTheWebDetail() {
        loginAs("13800138000");
        TypeListActivity types = open(TypeListActivity.class,
                new Intent().putExtra("seriesId", "101").putExtra("method", "OVERSEA").putExtra("title", "宝马X5"));
        // The models come from the modelList of the reply for the same method and series.
        JSONArray models = get("/seriesModel/list?purchase_method=OVERSEA&series_id=101").getJSONArray("modelList");
        assertEquals(models.size(), types.lv.getAdapter().getCount());
        tap(types.lv, 0);
        assertTrue(next(types, CarDetailWeb.class).getStringExtra("URL").startsWith(
                Constant.Model_CAR_INFO_SHARED_URL + models.getJSONObject(0).getString("model_id") + "&purchaseMethod=OVERSEA"));

        NewCarListActivity cars = open(NewCarListActivity.class,
                new Intent().putExtra("modelId", "1001").putExtra("method", "OVERSEA").putExtra("title", "宝马X5"));
        JSONArray rows = get("/car/list?size=10&page=1&purchase_method=OVERSEA&model_id=1001").getJSONArray("rows");
        ListView lv = cars.findViewById(R.id.new_car_listview);
        assertEquals(rows.size(), lv.getAdapter().getCount());
        tap(lv, 0);
        // Model links use the model share URL plus purchaseMethod, while car links use the car
        // share URL with gfrom=android and the dealer's token.
        assertTrue(next(cars, CarDetailWeb.class).getStringExtra("URL").startsWith(
                Constant.CAR_INFO_SHARED_URL + rows.getJSONObject(0).getString("car_id") + "&gfrom=android&accessToken=" + token()));
    }

    @Test
    public void filterCarsWithSelectorActivity() {
        loginAs("13800138000");
        CarListActivity list = open(CarListActivity.class, new Intent().putExtra("seriesId", "101").putExtra("title", "宝马X5"));
        list.tv_menu.performClick();
        Intent filter = next(list, SelectorActivity.class);
        SelectorActivity selector = open(SelectorActivity.class, filter);
        // Before any filter is applied, series 101 has four cars.
        assertEquals("共4个车辆符合条件", selector.tv_result.getText().toString());
        // The oversea button asks the backend for a new count, which arrives after the 1.5 s
        // settle.
        selector.btn_oversea.performClick();
        settle(1500);
        String expected = get("/car/list/count?series_id=101&purchase_method=OVERSEA").getString("count");
        assertEquals("共" + expected + "个车辆符合条件", selector.tv_result.getText().toString());
        selector.ll_back_list.performClick();
        // ll_back_list finishes the selector with a result, and the test hands that result intent
        // back to the list activity itself.
        assertTrue(selector.isFinishing());

        shadowOf(list).receiveResult(filter, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        settle();
        // The list reloads with exactly the counted rows, and every one of them has the purchase
        // method OVERSEA.
        assertEquals(Integer.parseInt(expected), list.dataList.size());
        assertEquals("（共" + expected + "辆）", list.tv_count.getText().toString());
        for (Object row : list.dataList) {
            assertEquals("OVERSEA", ((CarList) row).getPurchase_method_en());
        }
    }

    @Test
    public void tickPackagesAndOptionsInSelectorActivity() {
        loginAs("13800138000");
        CarListActivity list = open(CarListActivity.class, new Intent().putExtra("seriesId", "101").putExtra("title", "宝马X5"));
        list.tv_menu.performClick();
        Intent filter = next(list, SelectorActivity.class);
        SelectorActivity selector = open(SelectorActivity.class, filter);
        // Waits for the option groups to load, so they can be searched by text.
        settle();
        // of the four X5s, 10001 and 10004 have the M package, and only 10001 adaptive cruise too
        tick(selector, "M运动套件");
        assertEquals("共2个车辆符合条件", selector.tv_result.getText().toString());
        tick(selector, "自适应巡航");
        // A second tick narrows the match to cars with both options, taking the count from 2 to 1.
        assertEquals("共1个车辆符合条件", selector.tv_result.getText().toString());
        selector.ll_back_list.performClick();

        shadowOf(list).receiveResult(filter, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        settle();
        assertEquals(1, list.dataList.size());
        // The list applies the same two options, so only car 10001 comes back.
        assertEquals("10001", ((CarList) list.dataList.get(0)).getCar_id());
    }

    /** Taps the option row that shows this name, then waits for the count it asks for. */
    private static void tick(SelectorActivity selector, String name) {
        // findViewsWithText collects every view under the option list whose text contains the
        // name, ignoring case. The first match is clicked, so a name that matches nothing makes
        // get(0) throw.
        ArrayList<View> found = new ArrayList<>();
        selector.elv_options.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        settle(1500);
    }

    @Test
    public void filterCarsWithCarSelectorPopup() {
        loginAs("13800138000");
        CarListActivity list = open(CarListActivity.class, new Intent().putExtra("seriesId", "101").putExtra("title", "宝马X5"));
        // CarSelector is built directly from the list and the series id, not through the menu
        // button, and is shown anchored to tv_menu.
        CarSelector selector = new CarSelector(list, "101");
        selector.showPopupWindow(list.tv_menu);
        settle(1500);
        assertEquals("共4个车辆符合条件", selector.tv_result.getText().toString());
        JSONObject conditions = get("/series/filter/101");
        // The colour grid has one cell per external entry in the series filter reply.
        assertEquals(conditions.getJSONArray("external").size(), selector.gv_external.getAdapter().getCount());
        tap(selector.gv_external, 0);
        settle(1500);
        String color = conditions.getJSONArray("external").getJSONObject(0).getString("item_id");
        // The expected count is asked for with external_id set to the first colour's item_id.
        String expected = get("/car/list/count?series_id=101&external_id=" + color).getString("count");
        assertEquals("共" + expected + "个车辆符合条件", selector.tv_result.getText().toString());

        // Closing the popup applies the filter to the list directly, with no activity result in
        // between.
        selector.ll_back_list.performClick();
        settle();
        assertEquals(Integer.parseInt(expected), list.dataList.size());
        assertEquals("（共" + expected + "辆）", list.tv_count.getText().toString());
    }

    @Test
    public void nativeCarDetailWithPackagesAndPictures() {
        loginAs("13800138000");
        CarDetailActivity detail = open(CarDetailActivity.class, new Intent().putExtra("carId", "10004").putExtra("carName", "宝马X5"));
        JSONObject car = get("/car/getInfoByCarId?id=10004");
        assertEquals("宝马X5", detail.title_title.getText().toString());
        assertEquals(car.getString("name_cn"), ((TextView) detail.findViewById(R.id.name_cn)).getText().toString());
        assertEquals(car.getString("price_rmb"), ((TextView) detail.findViewById(R.id.tv_cart_detail_price)).getText().toString());
        ViewGroup packages = detail.findViewById(R.id.ll_pk);
        // There is one package row per optional_package entry; the row's description link opens a
        // PackDescDialog showing the package's Chinese name.
        assertEquals(car.getJSONArray("optional_package").size(), packages.getChildCount());
        packages.getChildAt(0).findViewById(R.id.tv_pk_desc).performClick();
        Dialog desc = ShadowDialog.getLatestDialog();
        assertTrue(desc instanceof PackDescDialog);
        assertEquals(car.getJSONArray("optional_package").getJSONObject(0).getString("package_name_cn"),
                ((PackDescDialog) desc).getTv_pk_name().getText().toString());

        detail.findViewById(R.id.iv_car_detail_img).performClick();
        PictureActivity pictures = open(PictureActivity.class, next(detail, PictureActivity.class));
        JSONArray groups = array("/car/img/10004");
        ExpandableListView list = pictures.findViewById(R.id.expandable_list_view);
        assertEquals(groups.size(), list.getExpandableListAdapter().getGroupCount());
        // Flat position 1 is the first image of group 0, whose URL is the first entry of its url
        // array.
        list.performItemClick(null, 1, 0);
        Intent image = next(pictures, ImageModeActivity.class);
        assertEquals(groups.getJSONObject(0).getJSONArray("url").getString(0), image.getStringExtra("imageUrl"));
        // The image screen stays open when it is given that URL.
        assertFalse(open(ImageModeActivity.class, image).isFinishing());
    }

    @Test
    public void webCarDetailCarriesTokenSharesWithoutItAndOpensPictures() {
        loginAs("13800138000");
        // The URL extra holds only the car id, and the screen builds the full page URL with gfrom
        // and the token.
        CarDetailWeb web = open(CarDetailWeb.class, new Intent().putExtra("URL", "10001").putExtra("car_name", "宝马X5"));
        WebView view = web.findViewById(R.id.wv_content);
        String loaded = shadowOf(view).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("carId=10001&gfrom=android&accessToken=" + token()));
        assertTrue(fetch(loaded).contains("加入购物车"));

        // Robolectric's WebView loads nothing, so the page-finished callback is invoked directly
        // before the share button is tapped.
        shadowOf(view).getWebViewClient().onPageFinished(view, loaded);
        web.title_next.performClick();
        String shared = UMServiceFactory.getUMSocialService("com.umeng.share").getEntity().getShareContent();
        // The shared text keeps the car detail link but drops the access token.
        assertTrue(shared, shared.contains("carDetail?carId=10001") && !shared.contains("accessToken"));

        // Invokes goCarImg with the car id and name, as the page's script would; the result opens
        // the image page in SimpleBrowserClient.
        js(view, "goCarImg", "10001", "宝马X5");
        assertEquals(Constant.CAR_IMG + "?gfrom=android&carId=10001", next(web, SimpleBrowserClient.class).getStringExtra("url"));
    }

    @Test
    public void followModelThenListItAndUnfollow() {
        // newDealer starts an account with no favourites, so after one follow the list holds
        // exactly one entry.
        newDealer();
        CarTypeDetailActivity model = open(CarTypeDetailActivity.class,
                new Intent().putExtra("typeId", "2001").putExtra("typeTitle", "奔驰GLE").putExtra("fromSource", "OVERSEA"));
        TextView follow = model.findViewById(R.id.btn_car_type_favorite);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        settle();
        assertEquals("已关注", follow.getText().toString());
        // The favourites are read from the backend directly, to prove the follow reached the
        // server.
        JSONArray favorites = array("/dealer/getMyFavoriteList?size=10&page=1");
        assertEquals(1, favorites.size());
        assertEquals(2001, favorites.getJSONObject(0).getIntValue("model_id"));

        FavoriteActivity list = open(FavoriteActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.favorite_list);
        assertEquals(1, rows(rows));
        tap(rows, 0);
        Intent back = next(list, CarTypeDetailActivity.class);
        assertEquals("2001", back.getStringExtra("typeId"));

        CarTypeDetailActivity again = open(CarTypeDetailActivity.class, back);
        TextView unfollow = again.findViewById(R.id.btn_car_type_favorite);
        assertEquals("已关注", unfollow.getText().toString());
        unfollow.performClick();
        settle();
        assertEquals("关注", unfollow.getText().toString());
        assertEquals(0, array("/dealer/getMyFavoriteList?size=10&page=1").size());

        again.findViewById(R.id.btn_car_type_choose).performClick();
        Intent choose = next(again, ColorSelectorActivity.class);
        assertEquals("2001", choose.getStringExtra("typeId"));
        // The colours are kept in a static field of CarTypeDetailActivity, which must be set by
        // the time the colour screen opens.
        assertNotNull(CarTypeDetailActivity.colors);
    }

    @Test
    public void flashSaleListOpensTheSalePageAndItsDetail() {
        loginAs("13800138000");
        RecommendCarActivity sale = open(RecommendCarActivity.class, new Intent());
        // The flash-sale cars come from getNewRecommend with commend=1.
        JSONArray cars = array("/car/getNewRecommend?commend=1");
        ListView list = sale.findViewById(R.id.recommend_car_lv);
        assertEquals(cars.size(), list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("抢购", ((TextView) row.findViewById(R.id.carBuy)).getText().toString());
        row.findViewById(R.id.car_recommend_item_layout).performClick();
        Intent web = next(sale, HeadWebActivity.class);
        String carId = cars.getJSONObject(0).getString("car_id");
        // A row click opens the recommend detail page for that row's car_id.
        assertEquals(Constant.CAR_Recommend_Detail + carId, web.getStringExtra("Url"));

        HeadWebActivity page = open(HeadWebActivity.class, web);
        WebView view = page.findViewById(R.id.wv_content);
        String html = fetch(shadowOf(view).getLastLoadedUrl());
        assertTrue(html, html.contains("立即抢购"));
        // toSnatchCarDetail, called from the page, opens CarDetailWeb with the same recommend URL.
        js(view, "toSnatchCarDetail", carId);
        assertEquals(Constant.CAR_Recommend_Detail + carId, next(page, CarDetailWeb.class).getStringExtra("URL"));
    }

    @Test
    public void askToBeCalledAboutACar() {
        loginAs("13800138000");
        CarContactMe ask = open(CarContactMe.class, new Intent().putExtra("carId", "10006"));
        // The car name on the form comes from this contact-info reply.
        JSONObject car = get("/order/saleContactMe/carInfo/10006");
        assertEquals(car.getString("name_cn"), ((TextView) ask.findViewById(R.id.car_name_info)).getText().toString());
        ((EditText) ask.findViewById(R.id.car_note_from_cardetail)).setText("想要黑色内饰");
        ask.findViewById(R.id.car_contactme_btn).performClick();
        settle();
        assertEquals(ask.getString(R.string.we_will_call_you_after), ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isFinishing());
        // Once it accepts the request, the backend adds a notice naming the car.
        assertTrue(fetch("/commons/notice/list").contains("已收到您对" + car.getString("name_cn") + "的咨询"));
    }

    @Test
    public void callTheHotlineFromHome() {
        View tab = CatalogSupport.homeTab();
        // The phone button opens a dialog, and its contant button starts ACTION_CALL to the
        // hotline and dismisses the dialog.
        tab.findViewById(R.id.title_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.contant).performClick();
        Intent call = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loggedOutAndTrialUsersAreSentToSignIn() {
        // Only the backend is set up and nobody logs in, so the screens run as a guest.
        backend();
        Intent model = new Intent().putExtra("typeId", "2001").putExtra("fromSource", "OVERSEA");
        CarTypeDetailActivity guest = open(CarTypeDetailActivity.class, model);
        guest.findViewById(R.id.btn_car_type_favorite).performClick();
        // A guest who follows a model is sent to registration, while a guest who opens favourites
        // is sent to login.
        next(guest, RegisterActivity.class);
        FavoriteActivity favorites = open(FavoriteActivity.class, new Intent());
        next(favorites, LoginActivity.class);

        LoginActivity login = open(LoginActivity.class, new Intent());
        // The trial button signs in without an account, and its work needs the 1.5 s settle to
        // finish.
        login.findViewById(R.id.no_login_button).performClick();
        settle(1500);
        CarTypeDetailActivity trial = open(CarTypeDetailActivity.class, model);
        trial.findViewById(R.id.btn_car_type_favorite).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reminder_finish).performClick();
        // A trial user first sees a reminder dialog; its button opens registration with test set
        // to "true", and the model stays unfollowed.
        assertEquals("true", next(trial, RegisterActivity.class).getStringExtra("test"));
        assertEquals("关注", ((TextView) trial.findViewById(R.id.btn_car_type_favorite)).getText().toString());
    }

    @Test
    public void favouritesPageOnAfterRefreshesAndAFailedLoad() {
        newDealer();
        // There are 25 car favourites at 10 a page: page 1 gives 10 rows, page 2 gives 20 and page
        // 3 gives 25.
        for (int id = 10001; id <= 10025; id++) {
            call("PUT", "/dealer/favorite?type=car&id=" + id, null);
        }
        FavoriteActivity list = open(FavoriteActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.favorite_list);
        android.widget.ListAdapter a = rows.getAdapter();
        // Position 0 is the pull header and the last position is the footer; both views are
        // fetched once, then clicked and read throughout the test.
        View header = a.getView(0, null, rows), footer = a.getView(a.getCount() - 1, null, rows);
        // a failed refresh still ends (its time is stamped)
        backend().failNext("/dealer/getMyFavoriteList");
        list.onRefresh();
        settle(3000);
        // The time text contains the year character only after a time has been stamped.
        assertTrue(text(header, R.id.xlistview_header_time).contains("年"));
        // A second refresh succeeds and loads page 1 before paging starts.
        list.onRefresh();
        settle(3000);
        // a failed load keeps the rows, stops the footer and asks the same page again
        backend().failNext("/dealer/getMyFavoriteList");
        // This footer click fails, yet the rows stay visible and the footer hint returns to its
        // normal text.
        footer.performClick();
        settle(3000);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(list.getString(R.string.xlistview_footer_hint_normal), text(footer, R.id.xlistview_footer_hint_textview));
        footer.performClick();
        settle(3000);
        // The retried request is page 2 again, so 10 + 10 = 20 rows, and the next page adds the
        // last 5 for 25.
        assertEquals(20, rows(rows));
        footer.performClick();
        settle(3000);
        assertEquals(25, rows(rows));
        // after the last page, a refresh shows page 1 and paging goes on with page 2
        list.onRefresh();
        settle(3000);
        footer.performClick();
        settle(3000);
        // A refresh resets paging, so the next footer click asks for page 2 and gives 10 + 10 = 20
        // rows, not 30.
        assertEquals(20, rows(rows));
    }

    @Test
    public void failedCallBackRequestIsToldAndTheScreenStays() {
        loginAs("13800138000");
        CarContactMe ask = open(CarContactMe.class, new Intent().putExtra("carId", "10006"));
        // failNext makes only the next call to this path fail.
        backend().failNext("/order/saleContactMe");
        ask.findViewById(R.id.car_contactme_btn).performClick();
        settle();
        assertEquals(ask.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // On failure, a network-error toast is shown and the activity does not finish.
        assertFalse(ask.isFinishing());
    }

    @Test
    public void modelAndSaleRowsShowTheirOwnPrices() {
        loginAs("13800138000");
        // editNextReply changes one reply before the app reads it; with price removed, the model
        // row must fall back to price_oversea.
        backend().editNextReply("/seriesModel/list", r -> ((JSONObject) r).getJSONArray("modelList").getJSONObject(0).remove("price"));
        TypeListActivity types = open(TypeListActivity.class,
                new Intent().putExtra("seriesId", "101").putExtra("method", "OVERSEA").putExtra("title", "宝马X5"));
        assertEquals(get("/seriesModel/list?purchase_method=OVERSEA&series_id=101").getJSONArray("modelList").getJSONObject(0)
                .getString("price_oversea"), text(types.lv.getAdapter().getView(0, null, types.lv), R.id.select_car_price));

        // Row 1's dollar MSRP is emptied in the reply.
        backend().editNextReply("/car/getNewRecommend", r -> ((JSONArray) r).getJSONObject(1).put("domestic_msrp_dollar", ""));
        ListView list = open(RecommendCarActivity.class, new Intent()).findViewById(R.id.recommend_car_lv);
        View row = list.getAdapter().getView(0, null, list);
        // Binding row 1 into row 0's recycled view must clear the MSRP text, not keep row 0's
        // value.
        assertEquals("", text(list.getAdapter().getView(1, row, list), R.id.recommend_car_msrp)); // row 0's view, recycled
    }
}
