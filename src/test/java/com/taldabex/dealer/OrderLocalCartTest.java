/*
 * Exercises the local cart held in Constant.CARTS and mirrored to the "carts" key of the TALDABEX
 * preferences. pickFirstCar adds a model's first car from the colour selector and hands back the
 * paused selector. goToCart then opens CartActivity from that selector. The cart's commit either
 * places the order or, when the car is gone, shows a stock dialog. Tests read CARTS directly, so
 * index 0 is the first car added and index 1 the second.
 */
package com.taldabex.dealer;

import static com.taldabex.dealer.OrderSupport.*;
import static com.taldabex.dealer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.taldabex.dealer.activity.CarTypeDetailActivity;
import com.taldabex.dealer.activity.CartActivity;
import com.taldabex.dealer.activity.ColorSelectorActivity;
import com.taldabex.dealer.activity.OrderActivity;
import com.taldabex.dealer.activity.OrderDetailActivity;
import com.taldabex.dealer.config.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The older local cart: pick cars by colour into Constant.CARTS (kept in prefs), then order them from CartActivity. */
@RunWith(RobolectricTestRunner.class)
public class OrderLocalCartTest {

    /** The model page's "选车" → the colour selector with the model's cars; adds the first car to the local cart. */
    private static ColorSelectorActivity pickFirstCar(String modelId) {
        CarTypeDetailActivity type = open(CarTypeDetailActivity.class,
                intent(CarTypeDetailActivity.class).putExtra("typeId", modelId).putExtra("fromSource", "DOMESTIC"));
        type.findViewById(R.id.btn_car_type_choose).performClick();
        ActivityController<ColorSelectorActivity> controller = start(next(type, ColorSelectorActivity.class));
        ColorSelectorActivity selector = controller.get();
        ListView list = selector.findViewById(R.id.lv_carlist);
        // getChildAt skips the header views, so this is the first car row, and its add button puts
        // that car into CARTS.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.iv_addCart).performClick();
        settle(100);
        assertEquals("去购物车（1）", text(selector, R.id.tv_cart_count));
        // The selector is handed back still alive, so its cart button can be pressed again later.
        controller.pause();
        return selector;
    }

    /** "去购物车" opens the cart after its two-second wait. */
    private static CartActivity goToCart(ColorSelectorActivity selector) {
        selector.findViewById(R.id.ll_go_cart).performClick();
        return open(next(selector, CartActivity.class));
    }

    private static String savedCart() {
        // Null means the key is absent, which is what an emptied cart leaves.
        return RuntimeEnvironment.getApplication().getSharedPreferences("TALDABEX", Context.MODE_PRIVATE).getString("carts", null);
    }

    @Test
    public void pickedCarIsOrderedFromTheLocalCart() {
        newDealer();
        ColorSelectorActivity selector = pickFirstCar("6001");
        long carId = Constant.CARTS.get(0).getId();
        // The saved JSON must hold the picked car's id as a number field.
        assertTrue(savedCart().contains("\"id\":" + carId));
        JSONObject car = array("/car/getCarByModelIdAndColor?id=6001").getJSONObject(0);
        // The picked car is the first car the backend lists for model 6001.
        assertEquals(carId, car.getLongValue("car_id"));

        CartActivity cart = goToCart(selector);
        // The price loses trailing zeros and then a bare point, so "35.50" shows as "35.5万元" and
        // "40.00" as "40万元".
        assertEquals("合计：" + car.getString("price").replaceAll("0+$", "").replaceAll("\\.$", "") + "万元",
                text(cart, R.id.tv_total_payment));
        // The deposit is printed with grouping separators, so 50000 shows as "订金：50,000元".
        assertEquals(String.format("订金：%,d元", car.getLongValue("earnest_rmb")), text(cart, R.id.tv_tpay));
        cart.findViewById(R.id.btn_commit_order).performClick();
        Intent placed = next(cart, OrderActivity.class);
        // Committing empties CARTS and removes the saved key once the order is placed.
        assertEquals(0, Constant.CARTS.size());
        assertNull(savedCart());

        OrderActivity done = open(OrderActivity.class, placed);
        done.findViewById(R.id.into_order_detail).performClick();
        OrderDetailActivity d = open(OrderDetailActivity.class, next(done, OrderDetailActivity.class));
        // OrderActivity gets the new order's id as "id", which is used here to read the order
        // back.
        JSONObject order = get("/order/" + placed.getStringExtra("id"));
        assertEquals(String.valueOf(carId), order.getJSONArray("cars").getJSONObject(0).getString("car_id"));
        assertEquals(order.getString("order_sequence"), text(d, R.id.tv_order_detail_number));
    }

    @Test
    public void soldOutCarShowsTheStockLeftAndStaysInTheCart() {
        newDealer();
        // the only car of this model; another dealer buys it while it waits in the local cart
        ColorSelectorActivity selector = pickFirstCar("8001");
        long carId = Constant.CARTS.get(0).getId();
        // A second, freshly registered dealer orders the same car, so the backend has none left
        // when this cart commits.
        orderAs(register(freshMobile(), true), (int) carId);
        CartActivity cart = goToCart(selector);
        cart.findViewById(R.id.btn_commit_order).performClick();
        settle();
        // No order screen opens; instead the dialog names the car and reports zero left.
        assertNull(shadowOf(cart).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("仅剩0辆", text(dialog, R.id.tv_car_count));
        assertEquals(Constant.CARTS.get(0).getCarName_cn(), text(dialog, R.id.tv_car_name));
        dialog.findViewById(R.id.ll_yes).performClick();
        // Confirming the dialog keeps the sold-out car in CARTS.
        assertEquals(1, Constant.CARTS.size());
    }

    @Test
    public void cartRowOpensTheCarItShowsAfterAResumeAndOnReopening() {
        newDealer();
        ColorSelectorActivity selector = pickFirstCar("6001");
        ListView cars = selector.findViewById(R.id.lv_carlist);
        cars.getChildAt(cars.getHeaderViewsCount() + 1).findViewById(R.id.iv_addCart).performClick();
        // Index 1 is the car added second, which the cart lists first.
        String newest = "" + Constant.CARTS.get(1).getId();
        for (int i = 0; i < 2; i++) { // newest first, each time the cart opens
            selector.findViewById(R.id.ll_go_cart).performClick();
            ActivityController<CartActivity> cart = start(next(selector, CartActivity.class));
            // Pause and resume refresh the cart, and row 0 must still be the newest car.
            cart.pause().resume();
            tap(cart.get().findViewById(R.id.lv_cart), 0);
            assertEquals(newest, next(cart.get(), CarDetailActivity.class).getStringExtra("carId"));
            // Destroying this cart makes the second pass open a new CartActivity instead of
            // reusing this one.
            cart.pause().stop().destroy();
        }
    }
}
