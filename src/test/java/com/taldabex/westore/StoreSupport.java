package com.taldabex.westore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.webkit.WebView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taldabex.dealer.TestSupport;
import com.taldabex.dealer.config.Constant;
import com.taldabex.westore.client.SimpleBrowserClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the micro-store tests share: a dealer of their own, screens opened as the system would, results handed back, the backend read. */
final class StoreSupport {

    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 1_000_000));

    private StoreSupport() {
    }

    /** A new audited dealer (registered as the phone-check screen does), logged in through LoginActivity. */
    static String newDealer() {
        return newDealer(true);
    }

    /** A new dealer, audited and passed or still waiting to send the qualification, logged in through LoginActivity. */
    static String newDealer(boolean audited) {
        TestSupport.backend();
        String mobile = String.format("1368%07d", SEQ.incrementAndGet() % 10_000_000);
        call("GET", "/dealer/authCode?type=REGISTER&mobile=" + mobile, null);
        call("POST", "/dealer/login", "{\"mobile\":\"" + mobile + "\",\"authCode\":\""
                + TestSupport.backend().lastAuthCode(mobile) + "\"}");
        if (audited) {
            TestSupport.backend().audit(mobile, true);
        }
        TestSupport.loginAs(mobile);
        return mobile;
    }

    /** ButterKnife drops clicks until the looper runs the task its last click posted; a test ending first would leave it so. */
    static void clicksEnabled() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent as the receiving screen gets it from the system: a parcelled copy. */
    static Intent copy(Intent intent) {
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /** Starts the screen an intent names and lets its first replies arrive. */
    static <T extends Activity> T open(Intent intent) {
        return StoreSupport.<T>start(intent).get();
    }

    /** Opens a screen with no extras, as its callers start it. */
    static <T extends Activity> T open(Class<T> screen) {
        return StoreSupport.start(screen).get();
    }

    static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        return start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The text a TextView (or EditText) of the screen shows. */
    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types a value into a field of the screen. */
    static void type(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }

    /** The content of the popup window shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** As open, keeping the screen's controller (to stop it and bring it back later). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> screen = Robolectric.buildActivity(type, copy(intent)).setup();
            TestSupport.settle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the activity started, asserted to be of the given class. */
    static Intent next(Activity from, Class<?> expected) {
        Intent next = TestSupport.nextStarted(from, 5000);
        assertEquals(expected.getName(), next == null || next.getComponent() == null ? String.valueOf(next) : next.getComponent().getClassName());
        return next;
    }

    /** Hands the finished callee's result back to the caller that started it for a result. */
    static void deliver(Activity caller, Intent started, Activity callee) {
        Intent data = shadowOf(callee).getResultIntent();
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), data == null ? null : copy(data));
        TestSupport.settle(300);
    }

    /** The system picker's answer: a picture file of one colour, as a file Uri. */
    static Intent picked(String name, int color) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    /** Answers the album the screen opened with a picture, then confirms the crop screen it opens next. */
    static void pickAndCrop(Activity screen, Intent picture) {
        Intent album = TestSupport.nextStarted(screen, 3000);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, picture);
        Intent cropIntent = next(screen, MyClipImageActivity.class);
        MyClipImageActivity crop = open(cropIntent);
        crop.findViewById(com.taldabex.dealer.R.id.title_next).performClick();
        deliver(screen, cropIntent, crop);
    }

    /** A car of the logged-in dealer's shop (BMW X5, black over beige, 66.8万 domestic) with this remark; returns its id. */
    static String newCar(String remark) {
        JSONObject car = (JSONObject) call("POST", "/car", "{\"brand_id\":\"1\",\"series_id\":\"101\",\"model_id\":\"1001\","
                + "\"appearance_color_id\":\"E02\",\"interior_color_id\":\"I01\",\"price\":\"66.8\",\"purchase_method\":\"DOMESTIC\","
                + "\"current_region\":\"天津港\",\"other_option\":\"" + remark + "\",\"is_hot_cars\":1,\"creatorSource\":\"DEALER\"}");
        return car.getString("car_id");
    }

    /** A photo of one of the logged-in dealer's shop cars (an official picture of its model, not the first); returns its URL. */
    static String newCarPhoto(String carId, int picture) {
        String url = ((JSONArray) call("GET", "/car/getModelImages?modelId=1001", null)).getJSONObject(picture).getString("image_url_app");
        call("POST", "/car/img", "{\"item_id\":\"" + carId + "\",\"image_url_app\":\"" + url + "\"}");
        return url;
    }

    /** The page's script calling the screen's "android" bridge where it first calls function (WebViews run no script here). */
    static void pageCalls(SimpleBrowserClient screen, String html, String function) throws Exception {
        Matcher m = Pattern.compile("call\\('" + function + "',([^)]*)\\)").matcher(html.replace("&#39;", "'"));
        assertTrue("the page never calls " + function, m.find());
        List<String> args = new ArrayList<>();
        for (Matcher a = Pattern.compile("'([^']*)'").matcher(m.group(1)); a.find(); ) {
            args.add(a.group(1));
        }
        Object bridge = shadowOf((WebView) screen.findViewById(com.taldabex.dealer.R.id.wv_content)).getJavascriptInterface("android");
        Method method = bridge.getClass().getMethod(function, args.stream().map(x -> String.class).toArray(Class[]::new));
        method.setAccessible(true);
        method.invoke(bridge, args.toArray());
    }

    /** Taps the row that shows this text (in an ExpandableListView, with its groups open, any row). */
    static void tapText(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            ((ListAdapter) list.getAdapter()).getView(i, null, list).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                tap(list, i);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A singleTask screen brought back to the front by an intent: it stops while the others run, then gets the intent. */
    static void bringBack(ActivityController<?> screen, Intent intent) {
        screen.pause().stop();
        screen.newIntent(copy(intent)).restart().resume();
        TestSupport.settle();
    }

    /** Taps the row at position as the user would. */
    static void tap(AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        TestSupport.settle(300);
    }

    /** A backend call with the logged-in dealer's token; returns the parsed JSON reply or throws on an error status. */
    static Object call(String method, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : Constant.HOST + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("accessToken", RuntimeEnvironment.getApplication()
                    .getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("access_token", "not-valid"));
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            String text = new String((code < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(method + " " + path + " -> " + code + " " + text, code < 400);
            return text.isEmpty() || text.startsWith("<") ? text : JSON.parse(text);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
