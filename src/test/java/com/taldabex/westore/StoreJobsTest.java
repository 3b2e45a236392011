package com.taldabex.westore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taldabex.dealer.CarDetailWeb;
import com.taldabex.dealer.R;
import com.taldabex.dealer.TestSupport;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.json.AddImageInfo;

import com.taldabex.westore.bean.CarManageInfo;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The micro-store jobs, each as the user reaches it from the "me" tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    @Before
    public void clicksEnabled() {
        StoreSupport.clicksEnabled();
    }

    @Test
    public void storeHubOpensFromMeTabAndSharesTheShop() {
        StoreSupport.newDealer();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("sure", 3)).setup().get();
        TestSupport.settle();
        home.findViewById(R.id.rl_we_store).performClick();
        MyStoreActivity store = StoreSupport.open(StoreSupport.next(home, MyStoreActivity.class));

        JSONObject shop = (JSONObject) StoreSupport.call("GET", "/shop", null);
        assertEquals(shop.getString("name"), StoreSupport.text(store, R.id.my_store_name));
        GridView grid = store.findViewById(R.id.my_store_gridview);
        assertEquals("编辑微店", StoreSupport.text(grid.getAdapter().getView(1, null, grid), R.id.tv_option_name));

        StoreSupport.tap(grid, 0);
        StoreSupport.next(store, CarManageActivity.class);
        StoreSupport.tap(grid, 1);
        StoreSupport.next(store, CompileStoreActivity.class);
        StoreSupport.tap(grid, 2);
        String shopUrl = Constant.MY_SHOP + "?dealer_id=" + shop.getString("dealer_id");
        assertEquals(shopUrl, StoreSupport.next(store, ShopPreviewActivity.class).getStringExtra("url"));

        int shares = shares(shopUrl);
        StoreSupport.tap(grid, 3);
        StoreSupport.popup().findViewById(R.id.weixinshare).performClick();
        TestSupport.settle();
        assertEquals(shares + 1, shares(shopUrl));

        StoreSupport.tap(grid, 4);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        StoreSupport.tap(grid, 5);
        ClipboardManager clip = (ClipboardManager) store.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shopUrl, clip.getText().toString());
    }

    @Test
    public void editStoreSavesFieldsLogoAndPhotos() {
        StoreSupport.newDealer();
        CompileStoreActivity edit = StoreSupport.open(CompileStoreActivity.class);
        field(edit, R.id.relaticelayout_comp_name, CompileStoreAddressActivity.class, R.id.et_compile_store_weixin, "鑫达进口车");
        field(edit, R.id.relativelayout_phone, CompileStoreAddressActivity.class, R.id.et_compile_store_weixin, "01088886666");
        field(edit, R.id.llt_compile_address, CompileStoreAddressActivity.class, R.id.et_compile_store_weixin, "北京朝阳区东四环88号");
        field(edit, R.id.llt_compile_notice, CompileStoreNoticeActivity.class, R.id.et_compile_store_notice, "平行进口，手续齐全");

        edit.findViewById(R.id.mine_title).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_in_local).performClick();
        StoreSupport.pickAndCrop(edit, StoreSupport.picked("logo", Color.BLUE));
        TestSupport.settle(2000);

        edit.findViewById(R.id.relativelayout_photo).performClick();
        Intent photosIntent = StoreSupport.next(edit, AddStorePhotoActivity.class);
        AddStorePhotoActivity photos = StoreSupport.open(photosIntent);
        GridView grid = photos.findViewById(R.id.add_store_photo_gridview);
        StoreSupport.tap(grid, 1);
        StoreSupport.pickAndCrop(photos, StoreSupport.picked("front", Color.GREEN));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.add_photo_grid_img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.out_login).performClick();
        StoreSupport.pickAndCrop(photos, StoreSupport.picked("cover", Color.YELLOW));
        photos.findViewById(R.id.title_back).performClick();
        StoreSupport.deliver(edit, photosIntent, photos);
        assertEquals("2", StoreSupport.text(edit, R.id.text_photo));

        edit.findViewById(R.id.title_next).performClick();
        TestSupport.settle(3000);
        assertTrue(edit.isFinishing());
        JSONObject info = (JSONObject) StoreSupport.call("GET", "/shop/info", null);
        assertEquals("鑫达进口车 01088886666 北京朝阳区东四环88号 平行进口，手续齐全", String.join(" ", info.getString("name"),
                info.getString("mobile"), info.getString("address"), info.getString("announcement")));
        assertTrue(info.getString("userIconUrl").startsWith(Constant.QiNiuUrl));
        JSONObject shopPhotos = (JSONObject) StoreSupport.call("GET", "/shop/shopImagesGet", null);
        assertTrue(shopPhotos.getString("shopCover").startsWith(Constant.QiNiuUrl));
        assertEquals(1, shopPhotos.getJSONArray("noShopCover").size());

        CompileStoreActivity again = StoreSupport.open(CompileStoreActivity.class);
        assertEquals("鑫达进口车", StoreSupport.text(again, R.id.text_comp_name));
        assertEquals("平行进口，手续齐全", StoreSupport.text(again, R.id.tv_compile_notice));
        assertEquals("2", StoreSupport.text(again, R.id.text_photo));
    }

    @Test
    public void manageMyCarsPreviewsEditsAndSharesACar() throws Exception {
        StoreSupport.newDealer();
        String carId = StoreSupport.newCar("现车在店");
        CarManageActivity manage = StoreSupport.open(CarManageActivity.class);
        ListView list = manage.findViewById(R.id.car_manage_listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("66.8万", StoreSupport.text(row, R.id.car_mamage_text_price));
        String carUrl = Constant.MY_CAR_SHARED_URL + carId;

        row.findViewById(R.id.car_manage_preview).performClick();
        assertEquals(carUrl, StoreSupport.next(manage, CarDetailWeb.class).getStringExtra("SHAREDURL"));
        row.findViewById(R.id.car_manage_update).performClick();
        assertEquals(carId, StoreSupport.next(manage, AddMyCarActivity.class).getStringExtra("car_id"));
        row.findViewById(R.id.car_manage_qrcode).performClick();
        TestSupport.settle(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        row.findViewById(R.id.car_manage_link).performClick();
        ClipboardManager clip = (ClipboardManager) manage.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(carUrl, clip.getText().toString());

        row.findViewById(R.id.car_manage_share).performClick();
        TestSupport.settle(300);
        StoreSupport.popup().findViewById(R.id.weixinsharep).performClick();
        MyCarPreviewActivity preview = StoreSupport.open(StoreSupport.next(manage, MyCarPreviewActivity.class));
        StoreSupport.pageCalls(preview, (String) StoreSupport.call("GET", carUrl, null), "getShareInfo");
        TestSupport.settle();
        assertEquals(Integer.valueOf(1), TestSupport.backend().carForwards(carId).get("friend"));
        assertTrue(UMServiceFactory.getUMSocialService("com.umeng.share").getEntity().getShareContent().endsWith(carUrl));

        preview.findViewById(R.id.share_button_car_info).performClick();
        StoreSupport.popup().findViewById(R.id.copy_text_layout).performClick();
        assertEquals(carUrl, clip.getText().toString());
    }

    @Test
    public void addACarThroughThePickersShowsItInMyCars() {
        StoreSupport.newDealer();
        ActivityController<CarManageActivity> manageScreen = StoreSupport.start(CarManageActivity.class);
        CarManageActivity manage = manageScreen.get();
        manage.findViewById(R.id.car_manage_add).performClick();
        ActivityController<AddMyCarActivity> addScreen = StoreSupport.start(StoreSupport.next(manage, AddMyCarActivity.class));
        AddMyCarActivity add = addScreen.get();
        manageScreen.pause().stop();

        add.findViewById(R.id.my_store_car_rel).performClick();
        SelectBrandActivity brand = StoreSupport.open(StoreSupport.next(add, SelectBrandActivity.class));
        StoreSupport.tapText(brand.findViewById(R.id.lv_add_select), "宝马");
        SelectDemioActivity series = StoreSupport.open(StoreSupport.next(brand, SelectDemioActivity.class));
        StoreSupport.tapText(series.findViewById(R.id.lv_add_select), "宝马X5");
        SelectStyleActivity model = StoreSupport.open(StoreSupport.next(series, SelectStyleActivity.class));
        StoreSupport.tapText(model.findViewById(R.id.model_list_view), "xDrive35i 中东版");
        StoreSupport.bringBack(addScreen, StoreSupport.next(model, AddMyCarActivity.class));

        add.findViewById(R.id.my_store_color_rel).performClick();
        SelectAppearanceActivity outside = StoreSupport.open(StoreSupport.next(add, SelectAppearanceActivity.class));
        StoreSupport.tapText(outside.findViewById(R.id.lv_add_select), "宝石黑");
        SelectTrimActivity inside = StoreSupport.open(StoreSupport.next(outside, SelectTrimActivity.class));
        StoreSupport.tapText(inside.findViewById(R.id.lv_add_select), "黑色真皮");
        StoreSupport.bringBack(addScreen, StoreSupport.next(inside, AddMyCarActivity.class));
        assertEquals("外观宝石黑    内饰黑色真皮", StoreSupport.text(add, R.id.my_store_color));

        add.findViewById(R.id.my_store_configuration_rel).performClick();
        TestSupport.settle();
        StoreSupport.popup().findViewWithTag("0_0").performClick();
        StoreSupport.popup().findViewWithTag("1_0").performClick();
        TestSupport.settle(300);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals("2项", StoreSupport.text(add, R.id.my_store_configuration));

        StoreSupport.type(add, R.id.my_store_car_price_edit, "58.8");
        StoreSupport.type(add, R.id.add_car_city_edit, "天津港");
        StoreSupport.type(add, R.id.my_store_edittext, "新车到店");
        add.findViewById(R.id.hot_car_icon_check).performClick();
        add.findViewById(R.id.my_store_photo_rel).performClick();
        AddPhotoActivity photos = StoreSupport.open(StoreSupport.next(add, AddPhotoActivity.class));
        StoreSupport.tap(photos.findViewById(R.id.add_photo_gridview), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_in_local).performClick();
        StoreSupport.pickAndCrop(photos, StoreSupport.picked("x5", Color.BLACK));
        photos.findViewById(R.id.title_back).performClick();
        StoreSupport.bringBack(addScreen, StoreSupport.next(photos, AddMyCarActivity.class));
        assertEquals("1张", StoreSupport.text(add, R.id.my_store_photo));

        add.findViewById(R.id.add_car_submit_button).performClick();
        TestSupport.settle(3000);
        assertTrue(add.isFinishing());
        manageScreen.restart().resume();
        TestSupport.settle();
        ListView list = manage.findViewById(R.id.car_manage_listview);
        assertEquals(1, list.getAdapter().getCount());
        String carId = ((CarManageInfo) list.getAdapter().getItem(0)).getCar_id();
        JSONObject car = (JSONObject) StoreSupport.call("GET", "/car/" + carId, null);
        assertEquals("1001 E02 I01 58.8 新车到店 1", String.join(" ", car.getString("model_id"), car.getString("e_id"),
                car.getString("i_id"), car.getString("price"), car.getString("remark"), car.getString("is_hot_cars")));
        assertEquals(2, car.getJSONArray("option_packages").size() + car.getJSONArray("option_items").size());
        assertTrue(car.getJSONArray("img_url").getJSONObject(0).getString("img_url").startsWith(Constant.QiNiuUrl));
    }

    @Test
    public void editThenDeleteACarFromMyCars() {
        StoreSupport.newDealer();
        String carId = StoreSupport.newCar("待售");
        ActivityController<CarManageActivity> manageScreen = StoreSupport.start(CarManageActivity.class);
        CarManageActivity manage = manageScreen.get();
        AddMyCarActivity edit = editFromRow(manageScreen).get();
        assertEquals("66.8", StoreSupport.text(edit, R.id.my_store_car_price_edit));
        assertEquals("外观宝石黑  内饰黑色真皮", StoreSupport.text(edit, R.id.my_store_color));
        StoreSupport.type(edit, R.id.my_store_car_price_edit, "61.5");
        edit.findViewById(R.id.add_car_submit_button).performClick();
        TestSupport.settle(2000);
        assertTrue(edit.isFinishing());
        assertEquals("61.5", ((JSONObject) StoreSupport.call("GET", "/car/" + carId, null)).getString("price"));
        manageScreen.restart().resume();
        TestSupport.settle();

        AddMyCarActivity again = editFromRow(manageScreen).get();
        again.findViewById(R.id.title_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reminder_cancel).performClick();
        TestSupport.settle();
        assertTrue(again.isFinishing());
        assertTrue(((JSONArray) StoreSupport.call("GET", "/car/oneself", null)).isEmpty());
        manageScreen.restart().resume();
        TestSupport.settle();
        assertEquals(View.VISIBLE, manage.findViewById(R.id.car_manage_empty).getVisibility());
    }

    @Test
    public void carPhotosFromAlbumAndOfficialImagesReplaceTheCoverAndDelete() {
        StoreSupport.newDealer();
        String carId = StoreSupport.newCar("图片");
        String oldCover = StoreSupport.newCarPhoto(carId, 1);
        String second = StoreSupport.newCarPhoto(carId, 2);
        ActivityController<AddMyCarActivity> editScreen = editFromRow(StoreSupport.start(CarManageActivity.class));
        AddMyCarActivity edit = editScreen.get();
        edit.findViewById(R.id.my_store_photo_rel).performClick();
        AddPhotoActivity photos = StoreSupport.open(StoreSupport.next(edit, AddPhotoActivity.class));
        GridView grid = photos.findViewById(R.id.add_photo_gridview);

        StoreSupport.tap(grid, 1);
        GalleryActivity gallery = StoreSupport.open(StoreSupport.next(photos, GalleryActivity.class));
        assertEquals("2/2", StoreSupport.text(gallery, R.id.title_title));

        StoreSupport.tap(grid, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_in_data).performClick();
        Intent albumIntent = StoreSupport.next(photos, AddImageDataActivity.class);
        AddImageDataActivity album = StoreSupport.open(albumIntent);
        GridView images = album.findViewById(R.id.myGrid);
        String official = ((AddImageInfo) images.getAdapter().getItem(0)).getImage_url_app();
        images.getAdapter().getView(0, null, images).findViewById(R.id.item_album_toggle).performClick();
        album.findViewById(R.id.title_back).performClick();
        StoreSupport.deliver(photos, albumIntent, album);

        grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_add_photo_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.out_login).performClick();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_add_photo_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.out_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_in_local).performClick();
        StoreSupport.pickAndCrop(photos, StoreSupport.picked("newcover", Color.MAGENTA));
        assertEquals(3, grid.getAdapter().getCount());
        photos.findViewById(R.id.title_back).performClick();
        StoreSupport.bringBack(editScreen, StoreSupport.next(photos, AddMyCarActivity.class));
        assertEquals("2张", StoreSupport.text(edit, R.id.my_store_photo));

        edit.findViewById(R.id.add_car_submit_button).performClick();
        TestSupport.settle(3000);
        JSONArray saved = ((JSONObject) StoreSupport.call("GET", "/car/" + carId, null)).getJSONArray("img_url");
        assertEquals(2, saved.size());
        assertTrue(saved.getJSONObject(0).getString("img_url").startsWith(Constant.QiNiuUrl));
        assertEquals(official, saved.getJSONObject(1).getString("img_url"));
        assertFalse(saved.toJSONString().contains(oldCover) || saved.toJSONString().contains(second));
    }

    @Test
    public void anotherDealersShopOpensItsCar() throws Exception {
        StoreSupport.newDealer();
        String url = Constant.MY_SHOP + "?dealer_id=2";
        ShopPreviewActivity shop = StoreSupport.open(new Intent(RuntimeEnvironment.getApplication(), ShopPreviewActivity.class).putExtra("url", url));
        assertEquals(url, shadowOf((WebView) shop.findViewById(R.id.wv_content)).getLastLoadedUrl());
        String page = (String) StoreSupport.call("GET", url, null);
        Matcher firstCar = Pattern.compile("goCarInfo','(\\d+)'").matcher(page);
        assertTrue(firstCar.find());
        StoreSupport.pageCalls(shop, page, "goCarInfo");
        String carUrl = StoreSupport.next(shop, CarDetailWeb.class).getStringExtra("URL");
        assertTrue(carUrl.startsWith(Constant.CAR_INFO_SHARED_URL + firstCar.group(1) + "&"));
        assertTrue(((String) StoreSupport.call("GET", carUrl, null)).contains("加入购物车"));
    }

    /** Opens the editor from the first row of my cars, as its "edit" button does, and lets the car load. */
    private static ActivityController<AddMyCarActivity> editFromRow(ActivityController<CarManageActivity> manageScreen) {
        CarManageActivity manage = manageScreen.get();
        ListView list = manage.findViewById(R.id.car_manage_listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.car_manage_update).performClick();
        ActivityController<AddMyCarActivity> edit = StoreSupport.start(StoreSupport.next(manage, AddMyCarActivity.class));
        manageScreen.pause().stop();
        return edit;
    }

    /** Opens a store field's editor from its row, types the new value, and leaves with the title's back button. */
    private static void field(CompileStoreActivity edit, int row, Class<?> editor, int input, String value) {
        edit.findViewById(row).performClick();
        Intent started = StoreSupport.next(edit, editor);
        BaseTitleActivity screen = StoreSupport.open(started);
        StoreSupport.type(screen, input, value);
        screen.findViewById(R.id.title_back).performClick();
        StoreSupport.deliver(edit, started, screen);
    }

    /** The shares count the shop page shows. */
    private static int shares(String shopUrl) {
        Matcher m = Pattern.compile("转发(\\d+)次").matcher((String) StoreSupport.call("GET", shopUrl, null));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }
}
