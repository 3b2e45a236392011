package com.taldabex.dealer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.config.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** What the order, cart and wallet tests share: own dealers and their orders, the car page's cart button, the home screen. */
final class OrderSupport {

    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 1_000_000));

    private OrderSupport() {
    }

    static String newMobile() {
        return String.format("1367%07d", SEQ.incrementAndGet() % 10_000_000);
    }

    /** A dealer of its own, audited, logged in through LoginActivity; returns the mobile. */
    static String newDealer() {
        String mobile = newMobile();
        register(mobile);
        TestSupport.loginAs(mobile);
        return mobile;
    }

    /** Registers a mobile as the phone-check screen does and lets the back office pass its audit; returns its token. */
    static String register(String mobile) {
        callAs(null, "GET", "/dealer/authCode?type=REGISTER&mobile=" + mobile, null);
        String login = callAs(null, "POST", "/dealer/login", "{\"mobile\":\"" + mobile + "\",\"authCode\":\""
                + TestSupport.backend().lastAuthCode(mobile) + "\"}");
        TestSupport.backend().audit(mobile, true);
        return JSON.parseObject(login).getString("access_token");
    }

    /** Cars another dealer puts in its micro-store (one of each); OVERSEA ones start at 圈存, DOMESTIC ones at 到港. */
    static int[] storeCars(int n, String purchaseMethod) {
        String token = register(newMobile());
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
            cars.append(cars.length() == 0 ? "" : ",").append("{\"car_id\":\"").append(id).append("\",\"car_count\":\"1\"}");
        }
        return JSON.parseObject(callAs(token == null ? token() : token, "PUT", "/order", "{\"car\":[" + cars + "]}")).getString("id");
    }

    static String order(int... carIds) {
        return orderAs(null, carIds);
    }

    /** The car page's "加入购物车" (its script posts to the backend with the app's token). */
    static void addToCart(int carId, int count) {
        call("POST", "/h5/api/cart?carId=" + carId + "&count=" + count, null);
    }

    /** HomeActivity opened on a tab the way its callers do ("sure": 2 orders, 3 me). */
    static HomeActivity home(int sure) {
        return open(HomeActivity.class, intent(HomeActivity.class).putExtra("sure", sure));
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** A screen started with the intent its caller made, once the backend's replies are in. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.settle();
        return activity;
    }

    /** The screen the activity started last, asserted to be the given one. */
    static Intent next(Activity from, Class<?> screen) {
        Intent next = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Data row i of a list, after its header rows. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static void tap(ListView list, int i) {
        list.performItemClick(row(list, i), i + list.getHeaderViewsCount(), i);
    }

    /** The text of a view on a screen, a dialog or a row. */
    static String text(Object in, int id) {
        View view = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    static String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("access_token", "not-valid");
    }

    static JSONObject get(String path) {
        return JSON.parseObject(call("GET", path, null));
    }

    /** A backend call as the logged-in dealer; returns the reply body or throws on an error status. */
    static String call(String method, String path, String body) {
        return callAs(token(), method, path, body);
    }

    static String callAs(String token, String method, String path, String body) {
        TestSupport.backend();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Constant.HOST + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("accessToken", token);
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (status >= 400) {
                    throw new IllegalStateException(method + " " + path + ": " + status + " " + text);
                }
                return text;
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
