/*
 * Shared helpers for the Robolectric tests. They start the backend server and send it HTTP
 * requests as a given token. They create dealers and log them in through the real login and
 * register screens, start activities from parcelled intents, and pump the main looper in real time
 * so that network replies reach their callbacks. backend() and settle() also reset ButterKnife's
 * debounce flag, so tests sharing one JVM do not inherit dropped clicks. The logged-in dealer is
 * whatever token the app last wrote to the "userInfo" prefs, which token() reads and call, fetch,
 * get and array send.
 */
package com.taldabex.dealer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.activity.LoginActivity;
import com.taldabex.dealer.activity.RegisterActivity;
import com.taldabex.dealer.config.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stub.backend.BackendServer;

/**
 * What the tests share: the backend stand-in and its data, waiting for its replies, own dealers logged in through
 * LoginActivity, screens started as the system would, their lists and views.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** The backend stand-in; as every test starts here (or in settle), ButterKnife takes clicks again. */
    public static BackendServer backend() {
        // Re-enabled before anything else, so the test's first click goes through.
        clicksEnabled();
        return BackendServer.start();
    }

    /**
     * ButterKnife drops clicks until the looper runs the task its last click posted; a test ending first would leave
     * the next tests' clicks dropped (they share one JVM).
     */
    public static void clicksEnabled() {
        try {
            // The field is looked up by name; if it is absent, every helper fails here with an
            // AssertionError instead of clicks being dropped silently.
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The target is null because the field is static.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper for a while, its clock moving with real time, so that delayed posts run and replies
     * from the backend reach their callbacks.
     */
    public static void settle() {
        settle(1000);
    }

    public static void settle(long millis) {
        clicksEnabled();
        // A wall-clock deadline: replies come in on other threads in real time, so advancing only
        // the looper's virtual clock would not let them arrive.
        long end = System.currentTimeMillis() + millis;
        do {
            // Each slice moves the paused looper clock 25 ms and then sleeps 25 ms, keeping looper
            // time roughly in step with real time; settle(1000) gives about 40 slices.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        // A last idle runs whatever the final sleep let in, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the activity starts another screen, and returns its intent (null after the time is up). */
    public static Intent nextStarted(Activity activity, long millis) {
        long end = System.currentTimeMillis() + millis;
        Intent next;
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once. With millis 5000, the loop gives up after about five seconds of settle(50)
        // rounds and returns null.
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            settle(50);
        }
        return next;
    }

    /** Logs in through LoginActivity with the code that the backend's SMS outbox holds; returns the screen it opens next. */
    public static Intent loginAs(String mobile) {
        LoginActivity login = askCodeOnLogin(mobile);
        // The code is read after askCodeOnLogin has waited for the outbox to change.
        enterCode(login, backend().lastAuthCode(mobile));
        return nextStarted(login, 5000);
    }

    /** Opens LoginActivity, types the mobile and asks for a code. */
    public static LoginActivity askCodeOnLogin(String mobile) {
        backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.register_phone);
        phone.performClick();
        phone.requestFocus();
        phone.setText(mobile);
        // The code held before the tap. After the first second, the loop below waits up to 8 more
        // half-second rounds for a different code; if none comes, the old one is used.
        String before = backend().lastAuthCode(mobile);
        login.findViewById(R.id.reg_number_button).performClick();
        settle();
        // a busy machine may take longer to hand the code to the outbox
        for (int i = 0; i < 8 && java.util.Objects.equals(before, backend().lastAuthCode(mobile)); i++) {
            settle(500);
        }
        return login;
    }

    /** Types the code and taps the login button, with no toast shown yet. */
    public static void enterCode(LoginActivity login, String code) {
        EditText number = login.findViewById(R.id.register_number);
        number.performClick();
        number.requestFocus();
        number.setText(code);
        // Cleared before the tap, so a toast read afterwards belongs to this attempt.
        ShadowToast.reset();
        login.findViewById(R.id.login_button).performClick();
    }

    /** A mobile number that no account has yet. */
    public static String freshMobile() {
        String mobile;
        do {
            // "17" plus nine zero-padded digits: a random 42 gives 17000000042, eleven digits. The
            // loop repeats until the backend knows no account for the number.
            mobile = String.format("17%09d", (long) (Math.random() * 1_000_000_000L));
        } while (backend().account(mobile) != null);
        return mobile;
    }

    /**
     * Registers this mobile through RegisterActivity, the phone-check screen (code from the backend's SMS outbox);
     * returns the screen it opens next.
     */
    public static Intent registerAs(String mobile) {
        return nextStarted(registerOn(null, mobile), 5000);
    }

    /** Opens RegisterActivity with the caller's intent (or none), asks a code for the mobile and sends it back. */
    public static RegisterActivity registerOn(Intent intent, String mobile) {
        backend();
        // A null intent leaves Robolectric to supply a default one.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.register_phone)).setText(mobile);
        register.findViewById(R.id.register_number_button).performClick();
        // Lets the code request reach the backend before the code is read; unlike askCodeOnLogin,
        // there is no retry if it is late.
        settle();
        ((EditText) register.findViewById(R.id.register_number)).setText(backend().lastAuthCode(mobile));
        register.findViewById(R.id.register_button).performClick();
        return register;
    }

    /** Signs a mobile up as the phone-check screen does, passed by the back office's audit or not yet; returns its token. */
    public static String register(String mobile, boolean audited) {
        // Asks for a REGISTER code, then posts it to /dealer/login; that reply carries the token.
        // The audit happens afterwards, and the token from before it is returned.
        callAs(null, "GET", "/dealer/authCode?type=REGISTER&mobile=" + mobile, null);
        String login = callAs(null, "POST", "/dealer/login", "{\"mobile\":\"" + mobile + "\",\"authCode\":\""
                + backend().lastAuthCode(mobile) + "\"}");
        if (audited) {
            backend().audit(mobile, true);
        }
        return JSON.parseObject(login).getString("access_token");
    }

    /** A new dealer of its own, audited, logged in through LoginActivity; returns its mobile. */
    public static String newDealer() {
        return newDealer(true);
    }

    public static String newDealer(boolean audited) {
        String mobile = freshMobile();
        // The API token is dropped; the UI login below writes the session into prefs, where
        // token() finds it.
        register(mobile, audited);
        loginAs(mobile);
        return mobile;
    }

    public static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The intent as the receiving screen gets it from the system: a parcelled copy. */
    public static Intent copy(Intent intent) {
        Parcel p = Parcel.obtain();
        try {
            // A round trip through a Parcel gives the screen only what survives parcelling, as the
            // system delivers it. setDataPosition(0) rewinds before reading, and recycle in
            // finally returns the parcel even on failure.
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /** Starts a screen with the intent its caller made and lets its first replies arrive; keeps its controller. */
    public static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        // setup runs create, start and resume; settle then lets the first replies arrive.
        ActivityController<T> controller = Robolectric.buildActivity(screen, copy(intent)).setup();
        settle();
        return controller;
    }

    /** As start, for the screen the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent intent) {
        try {
            // The class is loaded from the component name; an intent without a component makes
            // getComponent() null and throws NullPointerException.
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** As start, with no extras. */
    public static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        return start(screen, intent(screen));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return start(screen, intent).get();
    }

    public static <T extends Activity> T open(Intent intent) {
        return TestSupport.<T>start(intent).get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return start(screen).get();
    }

    /** HomeActivity opened on a tab the way its callers do ("sure": 2 orders, 3 me, 4 messages). */
    public static HomeActivity home(int sure) {
        return open(HomeActivity.class, intent(HomeActivity.class).putExtra("sure", sure));
    }

    /** The next screen the activity starts, asserted to be of the given class. */
    public static Intent next(Activity from, Class<?> expected) {
        Intent next = nextStarted(from, 5000);
        // A null intent or one without a component is compared by its string form, so a wrong or
        // missing screen fails with a readable message instead of throwing.
        assertEquals(expected.getName(), next == null || next.getComponent() == null ? String.valueOf(next) : next.getComponent().getClassName());
        return next;
    }

    /** Taps data row i of a list (after a ListView's header rows) as the user would: the row shown, or a new one. */
    public static void tap(AdapterView<?> list, int i) {
        // Only a ListView shifts positions by its headers: data row 0 under one header is position
        // 1.
        int position = i + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // The on-screen child is used when the position is visible, since child indexes count from
        // the first visible position; otherwise the adapter builds a new row. settle(300) then
        // lets the click's work run.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row != null ? row : adapter.getView(position, null, list), position, adapter.getItemId(position));
        settle(300);
    }

    /** The data rows a list shows, without its header and footer rows. */
    public static int rows(ListView list) {
        // A ListView with headers or footers wraps its adapter, so the count includes them: 5
        // coupons with one header and one footer count 7 and give 5.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The popup window shown last. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The text of a view on a screen, a dialog or a row. */
    public static String text(Object in, int id) {
        View view = in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        // A view that is not a TextView fails the cast, and a missing id gives a
        // NullPointerException.
        return ((TextView) view).getText().toString();
    }

    /** Calls a method of the page's JS bridge ("android") as the page's script would. */
    public static void js(WebView view, String method, String... args) {
        Object bridge = shadowOf(view).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getMethods()) {
            // The first public method with this name and argument count is invoked; every argument
            // is passed as a String.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    // The cast to Object[] spreads the strings as separate arguments instead of
                    // passing them as one array.
                    m.invoke(bridge, (Object[]) args);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    /** What the app keeps of the session in its prefs "userInfo" ("not-valid" when unset, as the app reads it). */
    public static String userInfo(String key) {
        // With this default, token() never returns null, so call always sends an accessToken
        // header, even with nobody logged in.
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString(key, "not-valid");
    }

    /** The logged-in dealer's token, as the app sends it. */
    public static String token() {
        return userInfo("access_token");
    }

    /** A picture file of one colour as the album hands it back. */
    public static Uri picture(int color) {
        try {
            File file = File.createTempFile("album", ".png", RuntimeEnvironment.getApplication().getCacheDir());
            // A 400 × 300 ARGB_8888 image; PNG is lossless, so the quality of 100 has no effect.
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A request to the backend (a path or a full URL) with a token (null: none); returns the body of its 200 reply. */
    public static String callAs(String token, String method, String pathOrUrl, String body) {
        try {
            // Paths are appended to Constant.HOST; anything starting with "http" is used as given,
            // such as the HLS URL the video test fetches.
            HttpURLConnection c = (HttpURLConnection) new URL(pathOrUrl.startsWith("http") ? pathOrUrl : Constant.HOST + pathOrUrl).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("accessToken", token);
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            // Error statuses are read from the error stream so the failure message carries the
            // body; a reply without a body reads as empty.
            try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // Any status but 200 fails, other 2xx and 3xx codes included.
                assertEquals(method + " " + pathOrUrl + " -> " + text, 200, code);
                return text;
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A request as the logged-in dealer. */
    public static String call(String method, String pathOrUrl, String body) {
        return callAs(token(), method, pathOrUrl, body);
    }

    public static String fetch(String pathOrUrl) {
        return call("GET", pathOrUrl, null);
    }

    public static JSONObject get(String path) {
        return JSON.parseObject(fetch(path));
    }

    public static JSONArray array(String path) {
        return JSON.parseArray(fetch(path));
    }
}
