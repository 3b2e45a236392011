/*
 * Walks through each micro-store job the way a dealer reaches it: the store hub from the me tab,
 * editing the store's fields, logo and photos, and managing, previewing, sharing, adding, editing
 * and deleting cars and their photos. It also covers another dealer's shop and edits whose data
 * fails to load or upload. Each test starts with newDealer() and drives real activities by tapping
 * views. It follows the intent a tap starts with next(...), builds the target with open(...) or
 * start(...), and reads the saved result back with get, array or fetch. A child screen's result
 * reaches its parent through deliver or bringBack, called after the child's back button.
 */
package com.taldabex.westore;

import static com.taldabex.dealer.TestSupport.*;
import static com.taldabex.westore.StoreSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taldabex.dealer.CarDetailWeb;
import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.config.Constant;

import com.taldabex.westore.bean.CarManageInfo;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The micro-store jobs, each as the user reaches it from the "me" tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    @Test
    public void storeHubOpensFromMeTabAndSharesTheShop() {
        newDealer();
        HomeActivity home = home(3);
        home.findViewById(R.id.rl_we_store).performClick();
        // The store is reached through the me tab's row, so the gate from that row to
        // MyStoreActivity is part of this test.
        MyStoreActivity store = open(next(home, MyStoreActivity.class));

        // The shop read straight from /shop is the reference: its name must appear as the title,
        // and its dealer_id builds the shop URL below.
        JSONObject shop = get("/shop");
        assertEquals(shop.getString("name"), text(store, R.id.my_store_name));
        GridView grid = store.findViewById(R.id.my_store_gridview);
        // getView(1, ...) inflates grid cell 1 on its own; its label 编辑微店 confirms the cell order
        // the taps below rely on: 0 car management, 1 store edit, 2 preview, 3 share, 4 dialog, 5
        // copy link.
        assertEquals("编辑微店", text(grid.getAdapter().getView(1, null, grid), R.id.tv_option_name));

        tap(grid, 0);
        next(store, CarManageActivity.class);
        tap(grid, 1);
        next(store, CompileStoreActivity.class);
        tap(grid, 2);
        // The shop URL is Constant.MY_SHOP followed by ?dealer_id= and the shop's id, so dealer_id
        // 7 gives a URL ending in "?dealer_id=7"; the preview, the share count and the clipboard
        // all use this one string.
        String shopUrl = Constant.MY_SHOP + "?dealer_id=" + shop.getString("dealer_id");
        assertEquals(shopUrl, next(store, ShopPreviewActivity.class).getStringExtra("url"));

        // shares reads the page's 转发N次 counter; the weixinshare choice must raise it by exactly
        // one once settle has run.
        int shares = shares(shopUrl);
        tap(grid, 3);
        popup().getContentView().findViewById(R.id.weixinshare).performClick();
        settle();
        assertEquals(shares + 1, shares(shopUrl));

        // Cell 4 only shows a dialog, while cell 5 copies the shop URL to the clipboard without
        // starting a screen.
        tap(grid, 4);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(grid, 5);
        ClipboardManager clip = (ClipboardManager) store.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shopUrl, clip.getText().toString());
    }

    @Test
    public void editStoreSavesFieldsLogoAndPhotos() {
        newDealer();
        CompileStoreActivity edit = open(CompileStoreActivity.class);
        // The first three fields share one editor class and one input id, and only the notice has
        // its own editor and input.
        field(edit, R.id.relaticelayout_comp_name, CompileStoreAddressActivity.class, R.id.et_compile_store_weixin, "鑫达进口车");
        field(edit, R.id.relativelayout_phone, CompileStoreAddressActivity.class, R.id.et_compile_store_weixin, "01088886666");
        field(edit, R.id.llt_compile_address, CompileStoreAddressActivity.class, R.id.et_compile_store_weixin, "北京朝阳区东四环88号");
        field(edit, R.id.llt_compile_notice, CompileStoreNoticeActivity.class, R.id.et_compile_store_notice, "平行进口，手续齐全");

        // Tapping mine_title and then photo_in_local replaces the logo; settle(2000) lets that
        // pick finish before the photo row is opened.
        edit.findViewById(R.id.mine_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_in_local).performClick();
        pickAndCrop(edit, Color.BLUE);
        settle(2000);

        // photosIntent is kept because deliver needs the intent that opened the child in order to
        // return the child's result to edit.
        edit.findViewById(R.id.relativelayout_photo).performClick();
        Intent photosIntent = next(edit, AddStorePhotoActivity.class);
        AddStorePhotoActivity photos = open(photosIntent);
        GridView grid = photos.findViewById(R.id.add_store_photo_gridview);
        // One photo is added, photo 0 is deleted after the out_login confirmation, and another is
        // added; the row then counts 2, which the backend later holds as one shopCover and one
        // noShopCover.
        tap(grid, 1);
        pickAndCrop(photos, Color.GREEN);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.add_photo_grid_img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.out_login).performClick();
        pickAndCrop(photos, Color.YELLOW);
        photos.findViewById(R.id.title_back).performClick();
        deliver(edit, photosIntent, photos);
        assertEquals("2", text(edit, R.id.text_photo));

        // title_next saves everything, and the editor finishes once saving succeeds, so
        // settle(3000) comes before isFinishing is checked.
        edit.findViewById(R.id.title_next).performClick();
        settle(3000);
        assertTrue(edit.isFinishing());
        JSONObject info = get("/shop/info");
        // The four saved fields are joined with spaces into one assertion, so a mismatch shows all
        // of them together.
        assertEquals("鑫达进口车 01088886666 北京朝阳区东四环88号 平行进口，手续齐全", String.join(" ", info.getString("name"),
                info.getString("mobile"), info.getString("address"), info.getString("announcement")));
        // Uploaded images are stored as URLs that start with Constant.QiNiuUrl, both for the logo
        // and for the photos.
        assertTrue(info.getString("userIconUrl").startsWith(Constant.QiNiuUrl));
        JSONObject shopPhotos = get("/shop/shopImagesGet");
        assertTrue(shopPhotos.getString("shopCover").startsWith(Constant.QiNiuUrl));
        assertEquals(1, shopPhotos.getJSONArray("noShopCover").size());

        // A fresh CompileStoreActivity reads the values back, which shows they were loaded from
        // the backend and not kept from the first screen.
        CompileStoreActivity again = open(CompileStoreActivity.class);
        assertEquals("鑫达进口车", text(again, R.id.text_comp_name));
        assertEquals("平行进口，手续齐全", text(again, R.id.tv_compile_notice));
        assertEquals("2", text(again, R.id.text_photo));
    }

    @Test
    public void manageMyCarsPreviewsEditsAndSharesACar() throws Exception {
        newDealer();
        // newCar gives the dealer one car and returns its id; the car's row shows its price as
        // 66.8万.
        String carId = newCar("现车在店");
        CarManageActivity manage = open(CarManageActivity.class);
        ListView list = manage.findViewById(R.id.car_manage_listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("66.8万", text(row, R.id.car_mamage_text_price));
        // The car URL is MY_CAR_SHARED_URL with the id appended directly; preview, copy link and
        // share all use this same string.
        String carUrl = Constant.MY_CAR_SHARED_URL + carId;

        // Every row button below acts on the same row view that getView(0, ...) inflated.
        row.findViewById(R.id.car_manage_preview).performClick();
        assertEquals(carUrl, next(manage, CarDetailWeb.class).getStringExtra("SHAREDURL"));
        row.findViewById(R.id.car_manage_update).performClick();
        assertEquals(carId, next(manage, AddMyCarActivity.class).getStringExtra("car_id"));
        // The QR code appears in a dialog after a short settle, and no screen is started.
        row.findViewById(R.id.car_manage_qrcode).performClick();
        settle(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        row.findViewById(R.id.car_manage_link).performClick();
        ClipboardManager clip = (ClipboardManager) manage.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(carUrl, clip.getText().toString());

        // Sharing with friends opens MyCarPreviewActivity; pageCalls makes the fetched car page
        // call getShareInfo in it, and after settle the backend counts one forward under "friend".
        row.findViewById(R.id.car_manage_share).performClick();
        settle(300);
        popup().getContentView().findViewById(R.id.weixinsharep).performClick();
        MyCarPreviewActivity preview = open(next(manage, MyCarPreviewActivity.class));
        pageCalls(preview, fetch(carUrl), "getShareInfo");
        settle();
        assertEquals(Integer.valueOf(1), backend().carForwards(carId).get("friend"));
        // The share content set on the "com.umeng.share" social service must end with the car URL.
        assertTrue(UMServiceFactory.getUMSocialService("com.umeng.share").getEntity().getShareContent().endsWith(carUrl));

        // The preview's own share popup offers copying, which puts the same car URL on the
        // clipboard again.
        preview.findViewById(R.id.share_button_car_info).performClick();
        popup().getContentView().findViewById(R.id.copy_text_layout).performClick();
        assertEquals(carUrl, clip.getText().toString());
    }

    @Test
    public void addACarThroughThePickersShowsItInMyCars() {
        newDealer();
        // Both controllers are kept so that the list can be stopped while the car is added and
        // restarted afterwards to show the new car.
        ActivityController<CarManageActivity> manageScreen = start(CarManageActivity.class);
        CarManageActivity manage = manageScreen.get();
        manage.findViewById(R.id.car_manage_add).performClick();
        ActivityController<AddMyCarActivity> addScreen = start(next(manage, AddMyCarActivity.class));
        AddMyCarActivity add = addScreen.get();
        // Stopping the list here matches it going to the background behind AddMyCarActivity.
        manageScreen.pause().stop();

        // The picks run brand, then series, then model; the model screen starts AddMyCarActivity
        // with the choice, and bringBack hands that intent to addScreen's existing editor.
        add.findViewById(R.id.my_store_car_rel).performClick();
        SelectBrandActivity brand = open(next(add, SelectBrandActivity.class));
        tapText(brand.findViewById(R.id.lv_add_select), "宝马");
        SelectDemioActivity series = open(next(brand, SelectDemioActivity.class));
        tapText(series.findViewById(R.id.lv_add_select), "宝马X5");
        SelectStyleActivity model = open(next(series, SelectStyleActivity.class));
        tapText(model.findViewById(R.id.model_list_view), "xDrive35i 中东版");
        bringBack(addScreen, next(model, AddMyCarActivity.class));

        add.findViewById(R.id.my_store_color_rel).performClick();
        SelectAppearanceActivity outside = open(next(add, SelectAppearanceActivity.class));
        tapText(outside.findViewById(R.id.lv_add_select), "宝石黑");
        SelectTrimActivity inside = open(next(outside, SelectTrimActivity.class));
        tapText(inside.findViewById(R.id.lv_add_select), "黑色真皮");
        bringBack(addScreen, next(inside, AddMyCarActivity.class));
        // Both colour picks are shown together in one text, exterior first and interior second.
        assertEquals("外观宝石黑    内饰黑色真皮", text(add, R.id.my_store_color));

        // In the options popup the tags 0_0 and 1_0 pick two entries, so once the popup is
        // dismissed the row reads 2项.
        add.findViewById(R.id.my_store_configuration_rel).performClick();
        settle();
        popup().getContentView().findViewWithTag("0_0").performClick();
        popup().getContentView().findViewWithTag("1_0").performClick();
        settle(300);
        popup().dismiss();
        assertEquals("2项", text(add, R.id.my_store_configuration));

        type(add, R.id.my_store_car_price_edit, "58.8");
        type(add, R.id.add_car_city_edit, "天津港");
        type(add, R.id.my_store_edittext, "新车到店");
        // hot_car_icon_check is what sets is_hot_cars to 1 in the saved car.
        add.findViewById(R.id.hot_car_icon_check).performClick();
        add.findViewById(R.id.my_store_photo_rel).performClick();
        AddPhotoActivity photos = open(next(add, AddPhotoActivity.class));
        tap(photos.findViewById(R.id.add_photo_gridview), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_in_local).performClick();
        pickAndCrop(photos, Color.BLACK);
        photos.findViewById(R.id.title_back).performClick();
        bringBack(addScreen, next(photos, AddMyCarActivity.class));
        // One cropped photo makes the photo row read 1张.
        assertEquals("1张", text(add, R.id.my_store_photo));

        add.findViewById(R.id.add_car_submit_button).performClick();
        settle(3000);
        assertTrue(add.isFinishing());
        // restart().resume() brings the list back to the front, and after settle it holds exactly
        // the new car.
        manageScreen.restart().resume();
        settle();
        ListView list = manage.findViewById(R.id.car_manage_listview);
        assertEquals(1, list.getAdapter().getCount());
        String carId = ((CarManageInfo) list.getAdapter().getItem(0)).getCar_id();
        JSONObject car = get("/car/" + carId);
        // The model id 1001, exterior E02 and interior I01 come from the names picked above; the
        // joined string checks six saved fields at once.
        assertEquals("1001 E02 I01 58.8 新车到店 1", String.join(" ", car.getString("model_id"), car.getString("e_id"),
                car.getString("i_id"), car.getString("price"), car.getString("remark"), car.getString("is_hot_cars")));
        // The two picked options may be saved either as packages or as single items, so only their
        // sum is fixed at 2.
        assertEquals(2, car.getJSONArray("option_packages").size() + car.getJSONArray("option_items").size());
        assertTrue(car.getJSONArray("img_url").getJSONObject(0).getString("img_url").startsWith(Constant.QiNiuUrl));
    }

    @Test
    public void editThenDeleteACarFromMyCars() {
        newDealer();
        String carId = newCar("待售");
        ActivityController<CarManageActivity> manageScreen = start(CarManageActivity.class);
        CarManageActivity manage = manageScreen.get();
        // editFromRow stops the list while the editor is open, so the restart().resume() below
        // refreshes the list.
        AddMyCarActivity edit = editFromRow(manageScreen).get();
        // The editor opens already filled from the saved car, with price 66.8 and the colour text.
        assertEquals("66.8", text(edit, R.id.my_store_car_price_edit));
        assertEquals("外观宝石黑  内饰黑色真皮", text(edit, R.id.my_store_color));
        type(edit, R.id.my_store_car_price_edit, "61.5");
        edit.findViewById(R.id.add_car_submit_button).performClick();
        settle(2000);
        assertTrue(edit.isFinishing());
        // The new price is read back from /car/{id} after the editor has finished.
        assertEquals("61.5", get("/car/" + carId).getString("price"));
        manageScreen.restart().resume();
        settle();

        AddMyCarActivity again = editFromRow(manageScreen).get();
        // title_next in an existing car's editor leads to a dialog, and clicking
        // dialog_reminder_cancel there deletes the car, leaving /car/oneself empty.
        again.findViewById(R.id.title_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reminder_cancel).performClick();
        settle();
        assertTrue(again.isFinishing());
        assertTrue(array("/car/oneself").isEmpty());
        manageScreen.restart().resume();
        settle();
        // With no cars left, the list shows car_manage_empty.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.car_manage_empty).getVisibility());
    }

    @Test
    public void carPhotosFromAlbumAndOfficialImagesReplaceTheCoverAndDelete() {
        newDealer();
        String carId = newCar("图片");
        // The car starts with two server photos, and their URLs are kept so the test can check at
        // the end that both are gone.
        String oldCover = newCarPhoto(carId, 1);
        String second = newCarPhoto(carId, 2);
        ActivityController<AddMyCarActivity> editScreen = editFromRow(start(CarManageActivity.class));
        AddMyCarActivity edit = editScreen.get();
        edit.findViewById(R.id.my_store_photo_rel).performClick();
        AddPhotoActivity photos = open(next(edit, AddPhotoActivity.class));
        GridView grid = photos.findViewById(R.id.add_photo_gridview);

        // Cell 1 is the second server photo, so tapping it opens the gallery at 2/2.
        tap(grid, 1);
        GalleryActivity gallery = open(next(photos, GalleryActivity.class));
        assertEquals("2/2", text(gallery, R.id.title_title));

        // Cell 2 comes after the two photos; pickOfficial adds an official image there and returns
        // its URL for matching in the saved list.
        tap(grid, 2);
        String official = pickOfficial(photos, 0);

        // Cell 1 is deleted first and then cell 0, the cover; deleting the cover brings up the
        // pick dialog, where photo_in_local adds a new cover.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_add_photo_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.out_login).performClick();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_add_photo_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.out_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_in_local).performClick();
        pickAndCrop(photos, Color.MAGENTA);
        // The grid shows 3 cells for 2 photos, as the 2张 below confirms, so it always has one more
        // cell than there are photos.
        assertEquals(3, grid.getAdapter().getCount());
        photos.findViewById(R.id.title_back).performClick();
        bringBack(editScreen, next(photos, AddMyCarActivity.class));
        assertEquals("2张", text(edit, R.id.my_store_photo));

        edit.findViewById(R.id.add_car_submit_button).performClick();
        settle(3000);
        // The saved order puts the new upload first and the official image second, and neither old
        // server URL remains.
        JSONArray saved = get("/car/" + carId).getJSONArray("img_url");
        assertEquals(2, saved.size());
        assertTrue(saved.getJSONObject(0).getString("img_url").startsWith(Constant.QiNiuUrl));
        assertEquals(official, saved.getJSONObject(1).getString("img_url"));
        assertFalse(saved.toJSONString().contains(oldCover) || saved.toJSONString().contains(second));
    }

    @Test
    public void anotherDealersShopOpensItsCar() throws Exception {
        newDealer();
        String url = Constant.MY_SHOP + "?dealer_id=2";
        ShopPreviewActivity shop = open(intent(ShopPreviewActivity.class).putExtra("url", url));
        assertEquals(url, shadowOf((WebView) shop.findViewById(R.id.wv_content)).getLastLoadedUrl());
        String page = fetch(url);
        // The regex takes the first car id from a goCarInfo','<digits>' call on the page; for
        // goCarInfo','15' it captures 15.
        Matcher firstCar = Pattern.compile("goCarInfo','(\\d+)'").matcher(page);
        assertTrue(firstCar.find());
        // pageCalls makes the page call goCarInfo, which starts CarDetailWeb with URL set to
        // CAR_INFO_SHARED_URL, then the id, then more parameters after &.
        pageCalls(shop, page, "goCarInfo");
        String carUrl = next(shop, CarDetailWeb.class).getStringExtra("URL");
        assertTrue(carUrl.startsWith(Constant.CAR_INFO_SHARED_URL + firstCar.group(1) + "&"));
        // The car page is fetched itself and must contain 加入购物车.
        assertTrue(fetch(carUrl).contains("加入购物车"));
    }

    /** Opens the editor from the first row of my cars, as its "edit" button does, and lets the car load. */
    private static ActivityController<AddMyCarActivity> editFromRow(ActivityController<CarManageActivity> manageScreen) {
        // The editor is started before the list is paused and stopped, in the order a real launch
        // takes; callers restart the list later to see their changes.
        CarManageActivity manage = manageScreen.get();
        ListView list = manage.findViewById(R.id.car_manage_listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.car_manage_update).performClick();
        ActivityController<AddMyCarActivity> edit = start(next(manage, AddMyCarActivity.class));
        manageScreen.pause().stop();
        return edit;
    }

    /** Opens a store field's editor from its row, types the new value, and leaves with the title's back button. */
    private static void field(CompileStoreActivity edit, int row, Class<?> editor, int input, String value) {
        edit.findViewById(row).performClick();
        Intent started = next(edit, editor);
        // Every field editor is a BaseTitleActivity, so its title_back button is found in the same
        // way.
        BaseTitleActivity screen = open(started);
        type(screen, input, value);
        screen.findViewById(R.id.title_back).performClick();
        // deliver returns the child's result to edit for the intent that started it, and that
        // result is what carries the typed value back.
        deliver(edit, started, screen);
    }

    /** The shares count the shop page shows. */
    private static int shares(String shopUrl) {
        // Takes the first 转发N次 on the page, so 转发12次 gives 12; the test fails if the page lacks
        // the counter.
        Matcher m = Pattern.compile("转发(\\d+)次").matcher(fetch(shopUrl));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void storeEditWithoutItsDataOpensNoFieldEditorSavesNothingAndStillEditsPhotos() {
        newDealer();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The network is off only while the editor opens, so its data never loads; it is restored
        // before any tap.
        shadowOf(cm).setActiveNetworkInfo(null);
        CompileStoreActivity offline = open(CompileStoreActivity.class);
        shadowOf(cm).setActiveNetworkInfo(online);
        // Without loaded data, none of the four field rows starts an editor, and saving shows
        // network_error instead.
        for (int row : new int[]{R.id.relaticelayout_comp_name, R.id.relativelayout_phone, R.id.llt_compile_address, R.id.llt_compile_notice}) {
            offline.findViewById(row).performClick();
        }
        offline.findViewById(R.id.title_next).performClick();
        assertEquals(offline.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(offline).getNextStartedActivity());

        // replyNext gives /shop/shopImagesGet a 500 reply carrying a 服务器繁忙 message, so the photos
        // fail to load, yet the photo row still opens its editor.
        backend().replyNext("/shop/shopImagesGet", 1, 500, "{\"message\":\"服务器繁忙\"}");
        CompileStoreActivity noPhotos = open(CompileStoreActivity.class);
        noPhotos.findViewById(R.id.relativelayout_photo).performClick();
        next(noPhotos, AddStorePhotoActivity.class);
    }

    @Test
    public void failedStoreUploadsAreNotSavedAndTheNextSaveFinishes() {
        newDealer();
        // This is the logo URL before any edit; the refused logo upload must leave it unchanged at
        // the end.
        String icon = get("/shop/info").getString("userIconUrl");
        String refused = "{\"error\":\"refused\",\"message\":\"refused\"}";
        CompileStoreActivity edit = open(CompileStoreActivity.class);
        // The next upload, which is the logo, is refused with 400, and the screen shows
        // network_error.
        backend().replyNext("/qiniu/upload", 1, 400, refused);
        edit.findViewById(R.id.mine_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_in_local).performClick();
        pickAndCrop(edit, Color.BLUE);
        settle(2000);
        assertEquals(edit.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.relativelayout_photo).performClick();
        Intent photosIntent = next(edit, AddStorePhotoActivity.class);
        AddStorePhotoActivity photos = open(photosIntent);
        GridView grid = photos.findViewById(R.id.add_store_photo_gridview);
        tap(grid, 1);
        pickAndCrop(photos, Color.GREEN);
        // Two photos are added in the photo editor before it returns to the store form.
        tap(grid, 2);
        pickAndCrop(photos, Color.YELLOW);
        photos.findViewById(R.id.title_back).performClick();
        deliver(edit, photosIntent, photos);
        // A further refusal set just before saving makes one of the two photo uploads fail, so the
        // editor stays open and only one photo is saved.
        backend().replyNext("/qiniu/upload", 1, 400, refused);
        edit.findViewById(R.id.title_next).performClick();
        settle(3000);
        assertFalse(edit.isFinishing());
        assertEquals(1, get("/shop/shopImagesGet").getJSONArray("noShopCover").size());
        // A second save uploads what was left and finishes; two non-cover photos are then saved,
        // and the logo stays the old one because no logo was picked again.
        edit.findViewById(R.id.title_next).performClick();
        settle(3000);
        assertTrue(edit.isFinishing());
        assertEquals(2, get("/shop/shopImagesGet").getJSONArray("noShopCover").size());
        assertEquals(icon, get("/shop/info").getString("userIconUrl"));
    }
}
