/*
 * Tests the rules that the store jobs rest on: who may open the store, what the store and car
 * forms refuse, how the price field limits input, and how photo deletions, additions and cover
 * changes reach the backend across edits. It uses the same helpers as StoreJobsTest plus a few
 * local ones. modelPicked builds the intent a model choice hands back, and edit opens a car's
 * editor from the my-cars list. saveWithPhotos leaves the photo screen, saves the car and reads
 * its photos back, and firstPhoto reads the current cover.
 */
package com.taldabex.westore;

import static com.taldabex.dealer.TestSupport.*;
import static com.taldabex.westore.StoreSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.activity.LoginActivity;
import com.taldabex.dealer.config.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the micro-store jobs rest on: the entry gate, what the forms refuse, and how photo edits reach the backend. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    @Test
    public void storeOpensOnlyForALoggedInAuditedDealer() {
        // Only backend() is called and no dealer is created, so the store row starts
        // LoginActivity.
        backend();
        HomeActivity home = home(3);
        home.findViewById(R.id.rl_we_store).performClick();
        next(home, LoginActivity.class);

        // newDealer(false) creates a dealer without the audit, so the store row shows the
        // dealer_registry dialog and starts nothing.
        newDealer(false);
        HomeActivity again = home(3);
        again.findViewById(R.id.rl_we_store).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dealer_registry).isShown());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void storeEditRefusesAnEmptyNameAndAsksBeforeDroppingChanges() {
        newDealer();
        CompileStoreActivity edit = open(CompileStoreActivity.class);
        // Back with no changes finishes at once, without a dialog.
        edit.findViewById(R.id.title_back).performClick();
        assertTrue(edit.isFinishing());

        CompileStoreActivity again = open(CompileStoreActivity.class);
        again.findViewById(R.id.relaticelayout_comp_name).performClick();
        Intent started = next(again, CompileStoreAddressActivity.class);
        CompileStoreAddressActivity name = open(started);
        // The name is emptied and returned; saving then toasts 微店名称不能为空, the screen stays open,
        // and the backend name is unchanged.
        type(name, R.id.et_compile_store_weixin, "");
        name.findViewById(R.id.title_back).performClick();
        deliver(again, started, name);
        again.findViewById(R.id.title_next).performClick();
        settle();
        assertEquals("微店名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertFalse(get("/shop/info").getString("name").isEmpty());
        // Once there is a change, back no longer finishes the screen; only the dialog's sure_go
        // does.
        again.findViewById(R.id.title_back).performClick();
        assertFalse(again.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_go).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void carFormRefusesMissingModelColourAndBadPrices() {
        newDealer();
        ActivityController<AddMyCarActivity> screen = start(AddMyCarActivity.class);
        AddMyCarActivity add = screen.get();
        // Submitting with no model toasts 请选择车辆, and tapping the colour row with no model toasts
        // 您还未选择车型.
        add.findViewById(R.id.add_car_submit_button).performClick();
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
        // settle(100) lets the second toast be shown on its own; showedToast matches any toast
        // shown, not only the latest one.
        settle(100);
        add.findViewById(R.id.my_store_color_rel).performClick();
        assertTrue(ShadowToast.showedToast("您还未选择车型"));

        // With a model but no colour, saving toasts 请选择车辆颜色 and nothing is saved.
        bringBack(screen, modelPicked());
        add.findViewById(R.id.add_car_submit_button).performClick();
        settle();
        assertTrue(ShadowToast.showedToast("请选择车辆颜色"));
        assertFalse(add.isFinishing());
        assertTrue(array("/car/oneself").isEmpty());

        EditText price = add.findViewById(R.id.my_store_car_price_edit);
        // The price field keeps at most two decimals and only digits, so appending 5 and then a to
        // 12.34 both leave 12.34.
        price.setText("12.34");
        price.append("5");
        price.append("a");
        assertEquals("12.34", price.getText().toString());
        // Appending 9 to 9999 would give 99999, which is over the limit, so the 9 is refused and
        // the 9999.99万元 toast is shown.
        price.setText("9999");
        price.append("9");
        assertEquals("9999", price.getText().toString());
        assertEquals("价格不能超过9999.99万元", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void officialImageOfANewCarIsSavedWithIt() {
        newDealer();
        ActivityController<AddMyCarActivity> screen = start(AddMyCarActivity.class);
        AddMyCarActivity add = screen.get();
        bringBack(screen, modelPicked());
        // The colour is handed back directly as an intent carrying e_id, e_name, i_id and i_name.
        bringBack(screen, new Intent(add, AddMyCarActivity.class).putExtra("e_id", "E01").putExtra("e_name", "矿石白")
                .putExtra("i_id", "I02").putExtra("i_name", "米色真皮"));
        add.findViewById(R.id.my_store_photo_rel).performClick();
        AddPhotoActivity photos = open(next(add, AddPhotoActivity.class));
        // After cell 0 of a new car's grid is tapped, pickOfficial picks official image 1 and
        // returns its URL.
        tap(photos.findViewById(R.id.add_photo_gridview), 0);
        String official = pickOfficial(photos, 1);
        photos.findViewById(R.id.title_back).performClick();
        bringBack(screen, next(photos, AddMyCarActivity.class));

        type(add, R.id.my_store_car_price_edit, "60");
        add.findViewById(R.id.add_car_submit_button).performClick();
        settle(2000);
        assertTrue(add.isFinishing());
        // The new car's id comes from /car/oneself, which must hold exactly one car.
        JSONArray cars = array("/car/oneself");
        assertEquals(1, cars.size());
        JSONObject car = get("/car/" + cars.getJSONObject(0).getString("car_id"));
        assertEquals(official, car.getJSONArray("img_url").getJSONObject(0).getString("img_url"));
    }

    @Test
    public void backKeyInCarPhotosKeepsEditingTheSameCar() {
        newDealer();
        String carId = newCar("返回键");
        ActivityController<AddMyCarActivity> screen = edit(carId);
        AddMyCarActivity edit = screen.get();
        edit.findViewById(R.id.my_store_photo_rel).performClick();
        AddPhotoActivity photos = open(next(edit, AddPhotoActivity.class));
        // The hardware back key starts AddMyCarActivity just as title_back does, and bringBack
        // hands that intent to the same editor, so the save updates carId instead of creating a
        // second car.
        photos.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        bringBack(screen, next(photos, AddMyCarActivity.class));
        type(edit, R.id.add_car_city_edit, "青岛");
        edit.findViewById(R.id.add_car_submit_button).performClick();
        settle(2000);
        assertTrue(edit.isFinishing());
        // No further screen is started after saving, and /car/oneself still lists only the one
        // car.
        assertNull(shadowOf(edit).getNextStartedActivity());
        JSONArray cars = array("/car/oneself");
        assertEquals(1, cars.size());
        assertEquals("青岛", get("/car/" + carId).getString("current_region"));
    }

    @Test
    public void everyEditCanReplaceTheServerCover() {
        newDealer();
        String carId = newCar("两次换封面");
        newCarPhoto(carId, 1);
        // Each of the two rounds opens a fresh editor, deletes the cover, picks a new one and
        // saves; the single saved photo must differ from the cover read before that round.
        for (int round = 0; round < 2; round++) {
            String before = firstPhoto(carId);
            ActivityController<AddMyCarActivity> screen = edit(carId);
            AddMyCarActivity edit = screen.get();
            edit.findViewById(R.id.my_store_photo_rel).performClick();
            AddPhotoActivity photos = open(next(edit, AddPhotoActivity.class));
            GridView grid = photos.findViewById(R.id.add_photo_gridview);
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_add_photo_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.out_login).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.photo_in_local).performClick();
            pickAndCrop(photos, round == 0 ? Color.CYAN : Color.GRAY);
            JSONArray saved = saveWithPhotos(screen, photos, carId);
            assertEquals(1, saved.size());
            assertFalse(before.equals(saved.getJSONObject(0).getString("img_url")));
            // The editor is destroyed before the next round, so each round starts again from the
            // server's state.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void addingAPhotoKeepsTheServerPhotosAsTheyAre() {
        newDealer();
        String carId = newCar("加一张");
        String cover = newCarPhoto(carId, 1);
        String second = newCarPhoto(carId, 2);
        ActivityController<AddMyCarActivity> screen = edit(carId);
        AddMyCarActivity edit = screen.get();
        edit.findViewById(R.id.my_store_photo_rel).performClick();
        AddPhotoActivity photos = open(next(edit, AddPhotoActivity.class));
        // Cell 2 comes after the two server photos, so it adds a third; both server URLs keep
        // positions 0 and 1, and the new upload comes last.
        tap((GridView) photos.findViewById(R.id.add_photo_gridview), 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_in_local).performClick();
        pickAndCrop(photos, Color.YELLOW);
        JSONArray saved = saveWithPhotos(screen, photos, carId);
        assertEquals(3, saved.size());
        assertEquals(cover, saved.getJSONObject(0).getString("img_url"));
        assertEquals(second, saved.getJSONObject(1).getString("img_url"));
        assertTrue(saved.getJSONObject(2).getString("img_url").startsWith(Constant.QiNiuUrl));
    }

    /** Leaves the car's photos with the title's back button, saves the car, and returns the photos the backend then holds. */
    private static JSONArray saveWithPhotos(ActivityController<AddMyCarActivity> screen, AddPhotoActivity photos, String carId) {
        // Leaving through title_back starts AddMyCarActivity, and bringBack delivers that intent
        // to the editor so the photo changes reach it before submit.
        photos.findViewById(R.id.title_back).performClick();
        bringBack(screen, next(photos, AddMyCarActivity.class));
        screen.get().findViewById(R.id.add_car_submit_button).performClick();
        // settle(3000) lets the uploads and the save finish before the backend is read.
        settle(3000);
        return get("/car/" + carId).getJSONArray("img_url");
    }

    /** What SelectStyleActivity hands back: the BMW X5 xDrive35i (Middle East). */
    private static Intent modelPicked() {
        // The ids 1, 101 and 1001 go with their names; model 1001 is also the model whose options
        // and gallery other tests read from /car/packagesAndItems/1001 and
        // /car/getModelImages?modelId=1001.
        return intent(AddMyCarActivity.class).putExtra("brand_id", "1")
                .putExtra("series_id", "101").putExtra("model_id", "1001").putExtra("brand_name", "宝马")
                .putExtra("series_name", "宝马X5").putExtra("model_desc", "xDrive35i 中东版");
    }

    /** The car's editor as the "edit" button of my cars opens it. */
    private static ActivityController<AddMyCarActivity> edit(String carId) {
        CarManageActivity manage = open(CarManageActivity.class);
        ListView list = manage.findViewById(R.id.car_manage_listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.car_manage_update).performClick();
        Intent started = next(manage, AddMyCarActivity.class);
        // The first row must be carId's car, so a wrong row fails here rather than later at save.
        assertEquals(carId, started.getStringExtra("car_id"));
        return start(started);
    }

    private static String firstPhoto(String carId) {
        // Reads index 0 of img_url, the cover, so the car must have at least one photo.
        return get("/car/" + carId).getJSONArray("img_url").getJSONObject(0).getString("img_url");
    }

    @Test
    public void optionsOfAModelWithMissingListsStillOpen() {
        newDealer();
        // The reply for model 1001 has only option_package and no items list, yet the popup still
        // opens and one pick reads 1项.
        backend().replyNext("/car/packagesAndItems/1001", 1, 200, "{\"option_package\":[{\"package_id\":\"1\",\"package_name_cn\":\"M运动套件\"}]}");
        ActivityController<AddMyCarActivity> screen = start(AddMyCarActivity.class);
        bringBack(screen, modelPicked());
        screen.get().findViewById(R.id.my_store_configuration_rel).performClick();
        settle();
        popup().getContentView().findViewWithTag("0_0").performClick();
        popup().dismiss();
        assertEquals("1项", text(screen.get(), R.id.my_store_configuration));
    }

    @Test
    public void serverPhotosDeletedInOneOrTwoVisitsToThePhotoEditorAreAllDeleted() {
        newDealer();
        // The first three gallery images of model 1001 are posted as non-cover store photos, so
        // the store starts with three.
        JSONArray gallery = array("/car/getModelImages?modelId=1001");
        for (int i = 0; i < 3; i++) {
            call("POST", "/shop/noShopCoverPost", "{\"image_url_app\":\"" + gallery.getJSONObject(i).getString("image_url_app") + "\"}");
        }
        CompileStoreActivity edit = open(CompileStoreActivity.class);
        for (int visit = 0; visit < 2; visit++) { // two photos deleted in the first visit, the third in the second
            edit.findViewById(R.id.relativelayout_photo).performClick();
            Intent started = next(edit, AddStorePhotoActivity.class);
            AddStorePhotoActivity photos = open(started);
            GridView grid = photos.findViewById(R.id.add_store_photo_gridview);
            // 2 - visit deletes two photos in visit 0 and one in visit 1, and cell 1 is the one
            // deleted each time.
            for (int i = 0; i < 2 - visit; i++) {
                grid.getAdapter().getView(1, null, grid).findViewById(R.id.add_photo_grid_img_delete).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.out_login).performClick();
            }
            photos.findViewById(R.id.title_back).performClick();
            deliver(edit, started, photos);
        }
        // One save after both visits must delete all three photos on the backend, including the
        // two from the first visit.
        edit.findViewById(R.id.title_next).performClick();
        settle(2000);
        assertTrue(get("/shop/shopImagesGet").getJSONArray("noShopCover").isEmpty());
    }

    @Test
    public void anotherModelForAnEditedCarAsksBeforeLeavingAndKeepsItsOptions() {
        newDealer();
        ActivityController<AddMyCarActivity> screen = edit(newCar("换车型"));
        AddMyCarActivity edit = screen.get();
        // Handing back model 1002 changes the model of the saved car.
        bringBack(screen, modelPicked().putExtra("model_id", "1002"));
        // Both title_back and the back key ask first, and dialog_reminder_finish closes the dialog
        // without leaving, as the isFinishing check at the end confirms.
        edit.findViewById(R.id.title_back).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reminder_finish).performClick();
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reminder_finish).performClick();
        // The options popup is opened and dismissed once; only the second opening, after settle,
        // picks 0_0.
        edit.findViewById(R.id.my_store_configuration_rel).performClick();
        popup().dismiss();
        settle();
        edit.findViewById(R.id.my_store_configuration_rel).performClick();
        settle();
        popup().getContentView().findViewWithTag("0_0").performClick();
        settle(300);
        popup().dismiss();
        // A full pause, stop, restart and resume keeps the pick, so the row still reads 1项.
        screen.pause().stop().restart().resume();
        assertEquals("1项", text(edit, R.id.my_store_configuration));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void theAddTileAddsAPhotoBeforeTheOfficialImagesLoadAndAfterACoverChange() {
        newDealer();
        ActivityController<AddMyCarActivity> screen = start(AddMyCarActivity.class);
        bringBack(screen, modelPicked());
        screen.get().findViewById(R.id.my_store_photo_rel).performClick();
        // The activity is built with create, start and resume only, and nothing settles, so the
        // model's official images have not loaded when the add tile is tapped.
        AddPhotoActivity photos = Robolectric.buildActivity(AddPhotoActivity.class, next(screen.get(), AddPhotoActivity.class))
                .create().start().resume().get();
        GridView grid = photos.findViewById(R.id.add_photo_gridview);
        tap(grid, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_in_local).performClick();
        pickAndCrop(photos, Color.RED);
        // Deleting the only photo, which is the cover, brings up the pick dialog for a new cover.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_add_photo_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.out_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_in_local).performClick();
        pickAndCrop(photos, Color.GREEN);
        // Cell 1 is now the add tile; the third pick leaves 2 photos plus the tile, which makes
        // the 3 cells asserted.
        tap(grid, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_in_local).performClick();
        pickAndCrop(photos, Color.BLUE);
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void aPhotoTheStoreRefusesIsNotSavedWithTheCar() {
        newDealer();
        String carId = newCar("传图失败");
        ActivityController<AddMyCarActivity> screen = edit(carId);
        screen.get().findViewById(R.id.my_store_photo_rel).performClick();
        AddPhotoActivity photos = open(next(screen.get(), AddPhotoActivity.class));
        tap(photos.findViewById(R.id.add_photo_gridview), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_in_local).performClick();
        pickAndCrop(photos, Color.RED);
        // The upload refused during the save leaves the new photo unsaved, yet the editor still
        // finishes and the car ends up with no photos.
        backend().replyNext("/qiniu/upload", 1, 400, "{\"error\":\"refused\",\"message\":\"refused\"}");
        JSONArray saved = saveWithPhotos(screen, photos, carId);
        assertTrue(screen.get().isFinishing());
        assertTrue(saved.isEmpty());
    }

    @Test
    public void backFromTheOptionsScreenBeforeTheyLoadReturnsToTheCar() {
        // Opened directly with no model, the options screen's back key still starts
        // AddMyCarActivity before any options have loaded.
        SelectConfigActivity options = open(SelectConfigActivity.class);
        options.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        next(options, AddMyCarActivity.class);
    }
}
