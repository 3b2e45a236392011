/*
 * Robolectric tests of the collection screen and of ordering from it. The collection is a
 * ShoppingCartActivity that shows the server cart as one list of the platform's own cars and an
 * expandable list grouped by shop. Each test creates a dealer, fills the cart with addToCart and
 * opens the collection from the user tab. It then clicks count buttons, checkboxes, delete dialogs
 * and commit, and checks both the views and the server cart read back with get. A placed order is
 * found from the success page's URL and fetched from the backend for comparison.
 */
package com.taldabex.dealer;

import static com.taldabex.dealer.OrderSupport.*;
import static com.taldabex.dealer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taldabex.dealer.activity.CollectionActivity;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.activity.NewOrderDetailActivity;
import com.taldabex.dealer.activity.ReserveSuccessActivity;
import com.taldabex.dealer.activity.UpLoadDealerActivity;
import com.taldabex.westore.ShopPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The collection (the server cart) and placing an order from it. */
@RunWith(RobolectricTestRunner.class)
public class OrderCartTest {

    /** "我的" → "我的收藏". */
    private static ActivityController<CollectionActivity> collection() {
        // The controller is returned rather than the activity so tests can drive it back through
        // pause, stop and restart.
        HomeActivity home = home(3);
        home.findViewById(R.id.rl_collection).performClick();
        return start(next(home, CollectionActivity.class));
    }

    /** A row of the platform's own cars. */
    private static View own(CollectionActivity c, int i) {
        // getChildAt counts laid-out children, so i is the row's position among those shown.
        return ((ViewGroup) c.findViewById(R.id.lv_cart_oneself)).getChildAt(i);
    }

    /** A new dealer's collection of two own cars and two of one shop. */
    private static CollectionActivity twoOwnAndTwoShopCars() {
        newDealer();
        addToCart(10020, 1);
        addToCart(10007, 1);
        // storeCars(2) supplies two car ids, added once each after the two own cars.
        for (int id : storeCars(2)) addToCart(id, 1);
        return collection().get();
    }

    private static JSONArray serverCart() {
        // Reads the cars of the first proprietary group, the platform's own cars, in server order.
        return get("/car/cart").getJSONObject("cars").getJSONArray("proprietary").getJSONObject(0).getJSONArray("cars");
    }

    private static JSONObject orderOf(Intent reserveSuccess) {
        // replaceAll strips everything up to the order id. For example,
        // ".../h5/reserveSuccess?orderId=55" leaves "55", which is fetched as /order/55.
        return get("/order/" + reserveSuccess.getStringExtra("url").replaceAll(".*/h5/reserveSuccess\\?orderId=", ""));
    }

    @Test
    public void collectionChangesCountDeletesAndOpensCarAndShop() {
        newDealer();
        addToCart(10020, 1);
        addToCart(10007, 1);
        // The first car detail link on a shop page supplies a shop car id without the test knowing
        // one in advance.
        Matcher shopCar = Pattern.compile("myCarDetail\\?carId=(\\d+)").matcher(fetch("/h5/shop?dealer_id=2"));
        assertTrue(shopCar.find());
        addToCart(Integer.parseInt(shopCar.group(1)), 1);
        CollectionActivity c = collection().get();
        assertEquals("我的收藏", text(c, R.id.title_title));

        // Plus on the first own row must raise its count to 2 both on screen and on the server
        // once the reply has settled.
        own(c, 0).findViewById(R.id.ll_count_add).performClick();
        settle();
        assertEquals("2", text(own(c, 0), R.id.et_count_value));
        assertEquals(2, serverCart().getJSONObject(0).getIntValue("car_count"));

        // Delete asks for confirmation first, and confirming removes the row from the list and
        // from the server cart.
        own(c, 1).findViewById(R.id.ibtn_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定取消收藏?", text(confirm, R.id.tv_connect));
        confirm.findViewById(R.id.sure_go).performClick();
        settle();
        assertEquals(1, ((ViewGroup) c.findViewById(R.id.lv_cart_oneself)).getChildCount());
        assertEquals(1, serverCart().size());

        ((ListView) c.findViewById(R.id.lv_cart_oneself)).performItemClick(own(c, 0), 0, 0);
        assertTrue(next(c, CarDetailWeb.class).getStringExtra("URL").contains("carDetail?carId=10020&"));
        ExpandableListView shops = c.findViewById(R.id.elv_cart_store);
        assertEquals("天津港诚达名车", text(shops.getChildAt(0), R.id.tv_store_name));
        shops.performItemClick(shops.getChildAt(0), 0, 0);
        assertTrue(next(c, ShopPreviewActivity.class).getStringExtra("url").endsWith("/h5/shop?dealer_id=2"));
        shops.performItemClick(shops.getChildAt(1), 1, 0);
        assertTrue(next(c, CarDetailWeb.class).getStringExtra("URL").contains("carId=" + shopCar.group(1) + "&"));
    }

    @Test
    public void selectedCarsBecomeAnOrderShownInItsDetail() {
        newDealer();
        addToCart(10023, 1);
        addToCart(10007, 1);
        CollectionActivity c = collection().get();
        // The first row is ticked and the second is ticked twice, leaving it unticked. Only the
        // first car, whose count then goes to 2, is ordered.
        own(c, 0).findViewById(R.id.cbx_cart_coupon).performClick();
        own(c, 1).findViewById(R.id.cbx_cart_coupon).performClick();
        own(c, 1).findViewById(R.id.cbx_cart_coupon).performClick();
        own(c, 0).findViewById(R.id.ll_count_add).performClick();
        settle();
        c.findViewById(R.id.btn_commit_order).performClick();
        Intent success = next(c, ReserveSuccessActivity.class);
        JSONObject order = orderOf(success);
        assertEquals(2, order.getJSONArray("cars").size()); // two of the selected car
        assertEquals("10023", order.getJSONArray("cars").getJSONObject(1).getString("car_id"));
        // The unordered car is now first in the server cart.
        assertEquals(10007, serverCart().getJSONObject(0).getIntValue("car_Id")); // the ordered car left the cart

        // the page's "查看订单" button calls the bridge registered as "android"
        ReserveSuccessActivity page = Robolectric.buildActivity(ReserveSuccessActivity.class, success).setup().get();
        // js invokes the named function on the page's JavaScript bridge, as the button would.
        js(page.findViewById(R.id.wv_content), "toOrderInfo");
        NewOrderDetailActivity d = open(NewOrderDetailActivity.class, next(page, NewOrderDetailActivity.class));
        // The detail screen must show the order's sequence number and total price as the server
        // returned them.
        assertEquals(order.getString("order_sequence"), text(d, R.id.tv_order_detail_number));
        assertEquals("已订购", text(d, R.id.title_title));
        assertEquals(order.getString("total_price"), text(d, R.id.tv_order_detail_success));
    }

    @Test
    public void backFromACarPageTheSelectionStartsAfresh() {
        newDealer();
        addToCart(storeCars(1)[0], 1);
        ActivityController<CollectionActivity> controller = collection();
        CollectionActivity c = controller.get();
        ExpandableListView shop = c.findViewById(R.id.elv_cart_store);
        // A shop car is ticked and its detail page opened, and then the collection comes back
        // through restart. The tick must be gone, and ticking once more orders the car a single
        // time.
        shop.getChildAt(1).findViewById(R.id.cbx_cart_coupon).performClick();
        settle(100);
        shop.performItemClick(shop.getChildAt(1), 1, 0);
        next(c, CarDetailWeb.class);
        controller.pause().stop().restart().start().resume(); // back from the car page
        settle();
        CheckBox box = shop.getChildAt(1).findViewById(R.id.cbx_cart_coupon);
        assertFalse(box.isChecked());
        box.performClick();
        settle(100);
        c.findViewById(R.id.btn_commit_order).performClick();
        // Waits up to 5 s for the order reply to start the success page.
        assertEquals(1, orderOf(nextStarted(c, 5000)).getJSONArray("cars").size());
    }

    @Test
    public void countStaysAtLeastOneAndTheServersCountStands() {
        newDealer();
        addToCart(10020, 1);
        CollectionActivity c = collection().get();
        // At count 1, minus refuses with a toast and leaves the count alone.
        own(c, 0).findViewById(R.id.ll_count_sub).performClick();
        assertEquals("不能再少了~", ShadowToast.getTextOfLatestToast());
        int stock = serverCart().getJSONObject(0).getIntValue("stock");
        ((EditText) own(c, 0).findViewById(R.id.et_count_value)).setText(String.valueOf(stock));
        own(c, 0).findViewById(R.id.ll_count_add).performClick(); // one more than the stock
        settle();
        assertEquals(String.valueOf(stock), text(own(c, 0), R.id.et_count_value));
        assertEquals(stock, serverCart().getJSONObject(0).getIntValue("car_count"));
    }

    @Test
    public void nothingSelectedIsNotSentAndDeletingTheLastCarEmptiesTheCollection() {
        newDealer();
        addToCart(10020, 1);
        CollectionActivity c = collection().get();
        // Commit with nothing ticked shows a toast and starts no screen.
        c.findViewById(R.id.btn_commit_order).performClick();
        assertEquals("请选择下单车辆~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c).getNextStartedActivity());

        // Cancelling the dialog keeps the car. Confirming deletes it, and with the last car gone
        // the empty panel shows and commit is hidden.
        own(c, 0).findViewById(R.id.ibtn_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_go).performClick();
        settle();
        assertEquals(1, serverCart().size());
        own(c, 0).findViewById(R.id.ibtn_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_go).performClick();
        settle();
        assertEquals(0, serverCart().size());
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_null).getVisibility());
        assertEquals("您还没有收藏车辆", text(c, R.id.tv_null_title));
        assertEquals(View.GONE, c.findViewById(R.id.btn_commit_order).getVisibility());
    }

    @Test
    public void orderOfAnUnauditedDealerGoesToTheQualificationUpload() {
        String mobile = newDealer();
        addToCart(10020, 1);
        // With the dealer marked unaudited, ordering opens the qualification upload and leaves the
        // cart untouched.
        backend().audit(mobile, false);
        CollectionActivity c = collection().get();
        own(c, 0).findViewById(R.id.cbx_cart_coupon).performClick();
        settle(100);
        c.findViewById(R.id.btn_commit_order).performClick();
        next(c, UpLoadDealerActivity.class);
        assertEquals(1, serverCart().size());
    }

    @Test
    public void anEmptyCartShowsTheCarsAddedWhileAway() {
        newDealer();
        String empty = "{\"cars\":{\"proprietary\":[]}}"; // no self-sold group, no shop list
        backend().replyNext("/car/cart", 1, 200, empty);
        // Each screen gets the empty reply once, so both open on the empty panel.
        ActivityController<ShoppingCartActivity> cart = start(ShoppingCartActivity.class);
        backend().replyNext("/car/cart", 1, 200, empty);
        ActivityController<CollectionActivity> collection = collection();
        assertEquals(View.VISIBLE, cart.get().findViewById(R.id.ll_null).getVisibility());
        assertEquals(View.VISIBLE, collection.get().findViewById(R.id.ll_null).getVisibility());
        // The car is added behind both screens' backs, and returning to each must reload it and
        // swap the empty panel for the list.
        addToCart(10020, 1);
        for (ActivityController<? extends ShoppingCartActivity> c : java.util.Arrays.asList(cart, collection)) {
            c.pause().stop().restart().start().resume(); // back from the car page
            settle();
            assertEquals(View.GONE, c.get().findViewById(R.id.ll_null).getVisibility());
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.sv_cart).getVisibility());
        }
    }

    @Test
    public void ticksFollowTheirCarsWhenRowsShift() {
        CollectionActivity c = twoOwnAndTwoShopCars();
        ExpandableListView shop = c.findViewById(R.id.elv_cart_store);
        // The first own car and the first shop car are ticked.
        own(c, 0).findViewById(R.id.cbx_cart_coupon).performClick();
        shop.getChildAt(1).findViewById(R.id.cbx_cart_coupon).performClick();
        for (View row : new View[]{own(c, 0), shop.getChildAt(1)}) { // the ticked cars go; the next ones take their rows
            row.findViewById(R.id.ibtn_del).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.sure_go).performClick();
            settle();
        }
        // Their rows now hold the following cars, which were never ticked, so the ticks must not
        // carry over.
        assertFalse(((CheckBox) own(c, 0).findViewById(R.id.cbx_cart_coupon)).isChecked());
        assertFalse(((CheckBox) shop.getChildAt(1).findViewById(R.id.cbx_cart_coupon)).isChecked());
    }

    @Test
    public void twoDeletionsPendingAtOnceRemoveBothCars() throws Exception {
        CollectionActivity c = twoOwnAndTwoShopCars();
        ExpandableListView shop = c.findViewById(R.id.elv_cart_store);
        // All four rows are deleted in turn, each confirmed while the previous reply is still
        // waiting. After settle, both lists must be empty.
        for (View row : new View[]{own(c, 0), own(c, 1), shop.getChildAt(1), shop.getChildAt(2)}) {
            row.findViewById(R.id.ibtn_del).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.sure_go).performClick();
            Thread.sleep(300); // its reply waits, unhandled, before the next deletion
        }
        settle();
        assertEquals(0, ((ViewGroup) c.findViewById(R.id.lv_cart_oneself)).getChildCount());
        assertEquals(0, shop.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void clearedCountFieldStepsFromTheSavedCount() {
        newDealer();
        addToCart(10020, 1);
        addToCart(storeCars(1)[0], 1);
        CollectionActivity c = collection().get();
        ExpandableListView shop = c.findViewById(R.id.elv_cart_store);
        for (View row : new View[]{own(c, 0), shop.getChildAt(1)}) {
            ((EditText) row.findViewById(R.id.et_count_value)).setText("");
            row.findViewById(R.id.ll_count_add).performClick();
            assertEquals("2", text(row, R.id.et_count_value)); // one more than the saved count
        }
        settle();
    }

    @Test
    public void plusOnAShopCarWithoutPriceKeepsItsRow() {
        newDealer();
        addToCart(storeCars(1)[0], 1);
        // The next cart reply loses the price of the first shop's first car. Plus must still
        // update that row rather than drop it.
        backend().editNextReply("/car/cart", r -> ((JSONObject) r).getJSONObject("cars").getJSONArray("shop")
                .getJSONObject(0).getJSONArray("cars").getJSONObject(0).remove("price"));
        CollectionActivity c = collection().get();
        View row = ((ExpandableListView) c.findViewById(R.id.elv_cart_store)).getChildAt(1);
        row.findViewById(R.id.ll_count_add).performClick();
        assertEquals("2", text(row, R.id.et_count_value));
        settle(); // the server's count (the stock) differs and is shown
    }
}
