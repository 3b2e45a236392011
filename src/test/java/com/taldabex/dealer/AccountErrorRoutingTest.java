/*
 * Drives requests through CallbackSupport with the backend in a chosen account state and checks
 * where each failure sends the user: which screen starts next, which toast or dialog appears, or
 * nothing at all. Each case stores a token where the request interceptor reads it, builds a fresh
 * host screen, fires an order or auth-status request with a Probe callback, and blocks in await
 * until the request is answered. Probe marks a reply only after CallbackSupport's failure routing
 * has run, so the checks that follow see its effects.
 */
package com.taldabex.dealer;

import static com.taldabex.dealer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.taldabex.dealer.activity.LawActivity;
import com.taldabex.dealer.activity.LoginActivity;
import com.taldabex.dealer.activity.RegisterActivity;
import com.taldabex.dealer.activity.UpLoadDealerActivity;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.backend.UserService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.model.OrderForm;
import com.taldabex.dealer.model.OrderItem;
import com.taldabex.dealer.model.UserAuthResult;
import com.taldabex.dealer.model.UserInfoForm;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import common.retrofit.RTHttpClient;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stub.backend.BackendServer;

/** CallbackSupport's error routing, with the errors the backend really gives for each account state. */
@RunWith(RobolectricTestRunner.class)
public class AccountErrorRoutingTest {

    /**
     * Used to change an account's audit state between requests.
     */
    private final BackendServer backend = backend();

    /** A request's callback as screens write it: success does the screen's work, failures go to CallbackSupport. */
    static class Probe<T> extends CallbackSupport<T> {
        /**
         * Set on either reply; await polls it.
         */
        boolean done;
        boolean succeeded;

        Probe(Activity screen) {
            super(screen);
        }

        @Override
        public void success(T t, Response response) {
            succeeded = done = true;
        }

        @Override
        public void failure(RetrofitError error) {
            // Routing runs before done is set, so by the time await returns, the toast, dialog or
            // started screen is already in place.
            super.failure(error);
            done = true;
        }

        /**
         * Exposes the data field inherited from CallbackSupport; the short-stock case reads the
         * car id and count from it.
         */
        JSONObject carData() {
            return data;
        }

        Probe<T> await() {
            // Gives the reply up to 100 settle(50) rounds and fails with "no reply" if neither
            // callback ran.
            for (int i = 0; i < 100 && !done; i++) {
                settle(50);
            }
            assertTrue("no reply", done);
            return this;
        }
    }

    private static Activity screen() {
        // Clearing toasts first means getTextOfLatestToast reports only what this screen's
        // requests show; the screen built here is the Activity handed to each Probe.
        ShadowToast.reset();
        return Robolectric.buildActivity(LawActivity.class).setup().get();
    }

    private static void useToken(String token) {
        // Writes the token where the interceptor reads it on every request; commit is synchronous,
        // so the next request already carries it.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit().putString("access_token", token).commit();
    }

    /**
     * A null carId sends an order with an empty car list; otherwise it sends one item with the
     * count as a string, always paid by earnest.
     */
    private static Probe<String> order(Activity screen, String carId, int count) {
        List<OrderItem> cars = new ArrayList<>();
        if (carId != null) {
            OrderItem item = new OrderItem();
            item.setCar_id(carId);
            item.setCar_count(String.valueOf(count));
            cars.add(item);
        }
        OrderForm form = new OrderForm();
        form.setCar(cars);
        form.setPayment(OrderForm.PAYMENT_EARNEST);
        Probe<String> probe = new Probe<>(screen);
        RTHttpClient.create(CarService.class).insertOrder(form, probe);
        return probe.await();
    }

    private static Probe<UserAuthResult> status(Activity screen) {
        Probe<UserAuthResult> probe = new Probe<>(screen);
        RTHttpClient.create(UserService.class).getAuth(probe);
        return probe.await();
    }

    @Test
    public void missingOrReplacedSessionOpensLogin() {
        useToken("not-valid");
        Activity screen = screen();
        status(screen);
        next(screen, LoginActivity.class);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        loginAs("13920001234");
        String first = token();
        loginAs("13920001234");
        // Logging in twice on one mobile replaces the first session; putting the first token back
        // makes the request look as if it comes from the older device.
        useToken(first);
        screen = screen();
        status(screen);
        next(screen, LoginActivity.class);
        assertEquals("您的账号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unauditedDealerGoesToUploadUnlessWaiting() {
        loginAs("13900139000");
        Activity screen = screen();
        // The preset account is not audited, so ordering sends the user to the dealer upload form,
        // and a freshly registered account rejected at audit is routed the same way.
        order(screen, "10017", 1);
        next(screen, UpLoadDealerActivity.class);

        String mobile = freshMobile();
        registerAs(mobile);
        backend.audit(mobile, false);
        screen = screen();
        order(screen, "10017", 1);
        next(screen, UpLoadDealerActivity.class);

        UserInfoForm form = new UserInfoForm();
        form.setBusiness_license_url(Constant.QiNiuUrl + "image/license.jpg");
        Probe<String> submit = new Probe<>(screen);
        // Submitting the licence puts the account in the waiting state, after which ordering only
        // shows a toast and starts nothing.
        RTHttpClient.create(UserService.class).addUserInfo(form, submit);
        assertTrue(submit.await().succeeded);
        screen = screen();
        order(screen, "10017", 1);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("资质认证审核中，请耐心等待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trialSessionAsksToRegister() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.no_login_button).performClick();
        nextStarted(login, 5000);
        Activity screen = screen();
        order(screen, "10017", 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请您先去注册！", ((TextView) dialog.findViewById(R.id.dialog_textview)).getText().toString());
        dialog.findViewById(R.id.dialog_reminder_finish).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // The confirmation opens registration with test="true"; completing registration there
        // leaves fast_experience at "false".
        assertEquals("true", next.getStringExtra("test"));

        nextStarted(registerOn(next, freshMobile()), 5000);
        assertEquals("false", userInfo("fast_experience"));
    }

    @Test
    public void shortStockKeepsCarDataWithoutMessage() throws Exception {
        loginAs("13800138000");
        Activity screen = screen();
        // Asking for 999 cars fails on stock, yet the failure carries the car's id and a smaller
        // available count in data, and it routes nowhere.
        Probe<String> probe = order(screen, "10017", 999);
        assertFalse(probe.succeeded);
        assertEquals(10017, probe.carData().getInt("id"));
        assertTrue(probe.carData().getInt("count") < 999);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void otherErrorsShowTheMessageAndNoReplyShowsNothing() {
        loginAs("13800138000");
        Activity screen = screen();
        // An empty car list gets the server's own message as a toast.
        order(screen, null, 0);
        assertEquals("请选择下单车辆", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The adapter is static, so pointing it at an address with no server affects every later
        // request until the finally block restores the test endpoint.
        RTHttpClient.init("http://127.0.0.1:1", screen);
        try {
            screen = screen();
            // A request that gets no reply fails without a toast or a new screen.
            assertFalse(order(screen, "10017", 1).succeeded);
            assertNull(ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
        } finally {
            RTHttpClient.init(Constant.URL_BASE_TEST, screen);
        }
    }
}
