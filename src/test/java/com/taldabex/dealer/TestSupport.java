package com.taldabex.dealer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.taldabex.dealer.activity.LoginActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

import stub.backend.BackendServer;

/** What the job tests share: the backend stand-in, waiting for its replies, and logging in through LoginActivity. */
public final class TestSupport {

    private TestSupport() {
    }

    public static BackendServer backend() {
        return BackendServer.start();
    }

    /**
     * Runs the main looper for a while, its clock moving with real time, so that delayed posts run and replies
     * from the backend reach their callbacks.
     */
    public static void settle() {
        settle(1000);
    }

    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the activity starts another screen, and returns its intent (null after the time is up). */
    public static Intent nextStarted(Activity activity, long millis) {
        long end = System.currentTimeMillis() + millis;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            settle(50);
        }
        return next;
    }

    /** Logs in through LoginActivity with the code that the backend's SMS outbox holds; returns the screen it opens next. */
    public static Intent loginAs(String mobile) {
        backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.register_phone);
        phone.performClick();
        phone.requestFocus();
        phone.setText(mobile);
        login.findViewById(R.id.reg_number_button).performClick();
        settle();
        EditText code = login.findViewById(R.id.register_number);
        code.performClick();
        code.requestFocus();
        code.setText(backend().lastAuthCode(mobile));
        login.findViewById(R.id.login_button).performClick();
        return nextStarted(login, 5000);
    }

    /** A mobile number that no account has yet. */
    public static String freshMobile() {
        String mobile;
        do {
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
    public static com.taldabex.dealer.activity.RegisterActivity registerOn(Intent intent, String mobile) {
        backend();
        com.taldabex.dealer.activity.RegisterActivity register =
                Robolectric.buildActivity(com.taldabex.dealer.activity.RegisterActivity.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.register_phone)).setText(mobile);
        register.findViewById(R.id.register_number_button).performClick();
        settle();
        ((EditText) register.findViewById(R.id.register_number)).setText(backend().lastAuthCode(mobile));
        register.findViewById(R.id.register_button).performClick();
        return register;
    }
}
