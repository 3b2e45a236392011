package com.taldabex.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.config.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the catalogue tests share: the home tab after login, list taps, and reading the backend as the logged-in dealer. */
final class CatalogSupport {

    private CatalogSupport() {
    }

    /** Logs in as the audited dealer with data and returns the home tab's view. */
    static View homeTab() {
        return homeTab(TestSupport.loginAs("13800138000"));
    }

    /** Opens the home screen with the intent the login gave and returns its home tab's view. */
    static View homeTab(Intent home) {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        TestSupport.settle();
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        return tab.getView();
    }

    /** Starts a screen with the intent its caller passes and lets its first replies arrive. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.settle();
        return activity;
    }

    /** The screen the activity starts next, which must be the expected one. */
    static Intent next(Activity from, Class<?> expected) {
        Intent next = TestSupport.nextStarted(from, 3000);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps the row at position as the list view reports it (header rows included): the row shown, or a new one. */
    static void tap(AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row != null ? row : adapter.getView(position, null, list), position, adapter.getItemId(position));
    }

    /** The data rows a list shows, without the header and footer rows of an XListView. */
    static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
    }

    /** Calls a method of the page's JS bridge ("android") as the page's script would. */
    static void js(WebView view, String method, String... args) {
        Object bridge = shadowOf(view).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    m.invoke(bridge, (Object[]) args);
                    return;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    static String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("access_token", "not-valid");
    }

    /** GET of a backend path (or a full URL) with the logged-in dealer's token; returns "status body". */
    static String fetch(String pathOrUrl) {
        return call("GET", pathOrUrl, null);
    }

    /** A request to the backend with the logged-in dealer's token; returns "status body". */
    static String call(String method, String pathOrUrl, String jsonBody) {
        try {
            URL url = new URL(pathOrUrl.startsWith("http") ? pathOrUrl : Constant.HOST + pathOrUrl);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("accessToken", token());
            if (jsonBody != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                c.getOutputStream().write(jsonBody.getBytes(StandardCharsets.UTF_8));
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            return code + " " + new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A new dealer account that passed the audit (signed up with the SMS code); returns its mobile number. */
    static String freshDealer() {
        String mobile = String.format("137%08d", (System.nanoTime() / 1000) % 100_000_000L);
        TestSupport.backend();
        fetch("/dealer/authCode?mobile=" + mobile);
        String reply = call("POST", "/dealer/login", "{\"mobile\":\"" + mobile + "\",\"authCode\":\""
                + TestSupport.backend().lastAuthCode(mobile) + "\"}");
        if (!reply.startsWith("200 ")) {
            throw new AssertionError(reply);
        }
        TestSupport.backend().audit(mobile, true);
        return mobile;
    }

    /** The JSON body of a successful GET. */
    static Object json(String path) {
        String reply = fetch(path);
        if (!reply.startsWith("200 ")) {
            throw new AssertionError(path + " -> " + reply);
        }
        return JSON.parse(reply.substring(4));
    }
}
