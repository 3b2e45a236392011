/*
 * Builds order test data over the backend's HTTP API. storeCars signs up a separate audited dealer
 * and posts cars as that dealer. orderAs then orders those cars as the logged-in dealer or as a
 * given token, so the seller is never the buyer. addToCart makes the car page's cart call, and row
 * reads list rows that follow the header rows.
 */
package com.taldabex.dealer;

import static com.taldabex.dealer.TestSupport.*;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

/** What the order, cart and wallet tests share: cars of another dealer, orders of them, the car page's cart button. */
final class OrderSupport {

    private OrderSupport() {
    }

    /** Cars another dealer puts in its micro-store (one of each); OVERSEA ones start at 圈存, DOMESTIC ones at 到港. */
    static int[] storeCars(int n, String purchaseMethod) {
        // The new account is created through the API alone, so the session the app keeps in its
        // prefs stays that of the logged-in dealer.
        String token = register(freshMobile(), true);
        int[] ids = new int[n];
        for (int i = 0; i < n; i++) {
            ids[i] = JSON.parseObject(callAs(token, "POST", "/car", "{\"model_id\":\"1001\",\"appearance_color_id\":\"E01\","
                    + "\"interior_color_id\":\"I01\",\"purchase_method\":\"" + purchaseMethod + "\",\"price\":\"60\",\"current_region\":\"迪拜\"}"))
                    .getIntValue("car_id");
        }
        return ids;
    }

    static int[] storeCars(int n) {
        return storeCars(n, "OVERSEA");
    }

    /** One of each car ordered (what the cart screen sends) with a token, null for the logged-in dealer; returns the order id. */
    static String orderAs(String token, int... carIds) {
        StringBuilder cars = new StringBuilder();
        for (int id : carIds) {
            // Commas go only between entries: ids 5 and 7 give
            // {"car_id":"5","car_count":"1"},{"car_id":"7","car_count":"1"}, and no ids give an
            // empty array.
            cars.append(cars.length() == 0 ? "" : ",").append("{\"car_id\":\"").append(id).append("\",\"car_count\":\"1\"}");
        }
        // token() reads the prefs at call time, so order works only after newDealer's login has
        // stored a session.
        return JSON.parseObject(callAs(token == null ? token() : token, "PUT", "/order", "{\"car\":[" + cars + "]}")).getString("id");
    }

    static String order(int... carIds) {
        return orderAs(null, carIds);
    }

    /** The car page's "加入购物车" (its script posts to the backend with the app's token). */
    static void addToCart(int carId, int count) {
        call("POST", "/h5/api/cart?carId=" + carId + "&count=" + count, null);
    }

    /** Data row i of a list, after its header rows. */
    static View row(ListView list, int i) {
        // Header views take the adapter's first positions, so with one header, data row 0 is
        // adapter position 1. A null convertView makes the adapter build a fresh row instead of
        // returning the one on screen.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }
}
