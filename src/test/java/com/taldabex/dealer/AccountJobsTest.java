/*
 * Walks through the account jobs on real screens under Robolectric against the BackendServer. It
 * covers SMS-code login, trial login, registration on the phone-check screen with the code
 * arriving through a content provider, dealer licence upload, logging out, update offers, the
 * closing order of the loading HUD and the SMS observer's lifetime. Tests share the backend, the
 * userInfo preferences, Constant.CARTS and static fields on PushTestReceiver and GLApplication, so
 * reset restores the push info and the published version after each test. The static helpers
 * screen, pickAndUpload and updateDialog are also used by AccountRulesTest.
 */
package com.taldabex.dealer;

import static com.taldabex.dealer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taldabex.dealer.BaiduyunPull.PushTestReceiver;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.activity.LoginActivity;
import com.taldabex.dealer.activity.MoreActivity;
import com.taldabex.dealer.activity.RegisterActivity;
import com.taldabex.dealer.activity.UpLoadDealerActivity;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.fragment.CarCollectionFragment;
import com.taldabex.dealer.json.BdPushInfo;
import com.taldabex.dealer.json.Cart;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.taldabex.dealer.view.TimeButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendServer;

/** The account jobs, each as a user reaches it: log in, trial login, the phone-check screen, qualification upload, log out, update. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private final BackendServer backend = backend();
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // Clears the push info that dealerLogsInWithSmsCode sets, and puts back 2.3.0 as the
        // optional baseline version the update tests start from.
        PushTestReceiver.info = null;
        backend.publishVersion("ANDROID", "2.3.0", "false");
    }

    static String screen(Intent intent) {
        // Returns the target class name; the intent must be explicit and non-null.
        return intent.getComponent().getClassName();
    }

    /** Picks a photo for the view that opens the album, and waits until its upload reports success. */
    static void pickAndUpload(Activity screen, int view, int color) throws Exception {
        screen.findViewById(view).performClick();
        // Takes the for-result intent the click started, then checks that it is an ACTION_PICK.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, shadowOf(screen).getNextStartedActivity().getAction());
        // Toasts are cleared before the result arrives, so the loop below matches only this
        // upload's success message.
        ShadowToast.reset();
        // Returns RESULT_OK with the Uri from picture(color) as if the user had chosen it; each
        // caller passes its own colour.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture(color)));
        String done = screen.getString(R.string.uploading_success);
        // Polls up to 100 settle(100) rounds for the success toast, then asserts it so a timeout
        // fails with a clear message.
        for (int i = 0; i < 100 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
            settle(100);
        }
        assertEquals(done, ShadowToast.getTextOfLatestToast());
    }

    /** The newest shown update dialog (optional or forced: both have an upgrade button), or null. */
    static Dialog updateDialog() {
        Dialog found = null;
        // Later dialogs overwrite found, so the newest one with an upgrade button wins; dialogs
        // without that button are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.dialog_reminder_finish) != null) {
                found = d;
            }
        }
        return found;
    }

    @Test
    public void dealerLogsInWithSmsCode() {
        BdPushInfo push = new BdPushInfo();
        push.setUserId("push-user");
        push.setChannelId("push-channel");
        push.setAdid("push-adid");
        // Set before LoginActivity starts, so the login carries this channel id, which is checked
        // against the backend at the end.
        PushTestReceiver.info = push;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.register_phone);
        EditText code = login.findViewById(R.id.register_number);
        Button ask = login.findViewById(R.id.reg_number_button);
        TimeButton countdown = login.findViewById(R.id.register_number_button);
        Button enter = login.findViewById(R.id.login_button);

        phone.performClick();
        phone.requestFocus();
        // A ten-digit number leaves the ask button disabled; an eleven-digit one enables it.
        phone.setText("1380013800");
        assertFalse(ask.isEnabled());
        phone.setText("13800138000");
        assertTrue(ask.isEnabled());
        ask.performClick();
        settle();
        // Once the code is requested, the ask button hides and the countdown button takes over,
        // disabled and counting down; login stays disabled until a code is typed.
        assertEquals(View.GONE, ask.getVisibility());
        assertFalse(countdown.isEnabled());
        assertTrue(countdown.getText().toString().endsWith("秒后重新获取"));
        assertFalse(enter.isEnabled());

        code.performClick();
        code.requestFocus();
        // Uses the code the backend last issued for this mobile, so no SMS is involved here.
        code.setText(backend.lastAuthCode("13800138000"));
        assertTrue(enter.isEnabled());
        enter.performClick();
        Intent next = nextStarted(login, 5000);
        assertEquals(HomeActivity.class.getName(), screen(next));
        // A real token has replaced the logged-out marker, the session is not a trial, and the
        // backend has recorded the push channel.
        assertNotEquals("not-valid", userInfo("access_token"));
        assertEquals("false", userInfo("fast_experience"));
        assertEquals("push-channel", backend.pushChannelOf("13800138000"));
    }

    @Test
    public void trialLoginOpensOrdersTab() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.no_login_button).performClick();
        Intent next = nextStarted(login, 5000);
        assertEquals(HomeActivity.class.getName(), screen(next));
        assertEquals("true", userInfo("fast_experience"));
        // HomeActivity is built from the intent that login started, so whatever that intent
        // carries selects the orders tab checked below.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        settle();
        assertEquals(CarCollectionFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.content).getClass());
    }

    /** The phone's SMS inbox as the messaging app keeps it; RegisterActivity's observer reads the newest message. */
    public static class SmsInbox extends ContentProvider {
        /**
         * Message bodies in arrival order; query reverses them so the newest is the first row.
         */
        private final List<String> bodies = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its uri, projection, selection or order, gets one body column,
            // newest first.
            MatrixCursor cursor = new MatrixCursor(new String[]{"body"});
            for (int i = bodies.size() - 1; i >= 0; i--) {
                cursor.addRow(new Object[]{bodies.get(i)});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            bodies.add(values.getAsString("body"));
            // Notifying observers of the inserted uri lets a registered observer react to the new
            // message.
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void newMobileRegistersOnPhoneCheckScreen() {
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        String mobile = freshMobile();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.register_phone);
        phone.performClick();
        phone.requestFocus();
        phone.setText(mobile);
        login.findViewById(R.id.reg_number_button).performClick();
        settle();
        // An unregistered mobile gets no code; the login screen asks the user to register instead.
        assertNull(backend.lastAuthCode(mobile));
        Dialog registerFirst = ShadowDialog.getLatestDialog();
        assertEquals("请您先去注册！", ((TextView) registerFirst.findViewById(R.id.dialog_textview)).getText().toString());
        registerFirst.findViewById(R.id.dialog_reminder_finish).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), screen(next));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        ((EditText) register.findViewById(R.id.register_phone)).setText(mobile);
        register.findViewById(R.id.register_number_button).performClick();
        settle();
        String code = backend.lastAuthCode(mobile);
        ContentValues sms = new ContentValues();
        // The code is embedded in surrounding text, so the screen has to pick it out of the
        // message body.
        sms.put("body", "您的验证码是" + code + "，5分钟内有效，请勿泄露给他人。");
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        // Gives the observer time to query the inbox and fill the code field.
        settle(300);
        assertEquals(code, ((EditText) register.findViewById(R.id.register_number)).getText().toString());
        register.findViewById(R.id.register_button).performClick();
        next = nextStarted(register, 5000);
        assertEquals(HomeActivity.class.getName(), screen(next));
        assertNotEquals("not-valid", userInfo("access_token"));
        // Registration alone leaves the account in NEW status.
        assertEquals("NEW", backend.account(mobile).getString("status"));
    }

    @Test
    public void newDealerUploadsLicenceAndWaitsForAudit() throws Exception {
        String mobile = freshMobile();
        registerAs(mobile);
        Intent next = loginAs(mobile);
        // A new account with no qualifications yet is routed from login to the dealer upload form.
        assertEquals(UpLoadDealerActivity.class.getName(), screen(next));
        UpLoadDealerActivity upload = Robolectric.buildActivity(UpLoadDealerActivity.class, next).setup().get();
        ((EditText) upload.findViewById(R.id.et_upload_company_name)).setText("杭州远航汽车贸易有限公司");
        ((EditText) upload.findViewById(R.id.et_upload_dealer_name)).setText("赵远航");
        ((EditText) upload.findViewById(R.id.et_upload_mobile)).setText(mobile);
        pickAndUpload(upload, R.id.iv_upload_business_license, 0xFFE8E0C8);
        upload.findViewById(R.id.btn_upload_dealer_submit).performClick();
        next = nextStarted(upload, 5000);
        assertEquals(HomeActivity.class.getName(), screen(next));

        JSONObject account = backend.account(mobile);
        // Submitting moves the account to waiting for audit and stores the typed company name.
        assertEquals("WAITING_AUDIT", account.getString("status"));
        assertEquals("杭州远航汽车贸易有限公司", account.getString("company_name"));
        // Opens a plain HTTP connection to the stored licence URL and expects the uploaded picture
        // back as JPEG.
        HttpURLConnection licence = (HttpURLConnection) new URL(account.getString("business_license_url")).openConnection();
        assertEquals(200, licence.getResponseCode());
        assertEquals("image/jpeg", licence.getContentType());
    }

    @Test
    public void logOutFromMoreClearsSessionAndCart() {
        Intent next = loginAs("13800138000");
        // Fills the cart both in memory and in preferences, so logout's clearing of both can be
        // checked.
        Constant.CARTS.add(new Cart());
        SharePreferencesUtils.saveCart(Constant.CARTS, app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        settle();
        home.findViewById(R.id.la_guid3).performClick();
        settle();
        // ll_more starts MoreActivity; only its intent is captured, so the screen is built from
        // that intent next.
        home.findViewById(R.id.ll_more).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), screen(next));
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, next).setup().get();
        more.findViewById(R.id.btn_exit).performClick();
        // Confirms in the exit dialog; the checks then expect the token reset to not-valid, both
        // cart copies gone, LoginActivity started and both screens finishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.out_login).performClick();

        assertEquals("not-valid", userInfo("access_token"));
        assertTrue(Constant.CARTS.isEmpty());
        assertNull(SharePreferencesUtils.getCart(app));
        assertEquals(LoginActivity.class.getName(), screen(shadowOf(more).getNextStartedActivity()));
        assertTrue(home.isFinishing());
        assertTrue(more.isFinishing());
    }

    @Test
    public void newerVersionOffersUpdateAtStartAndInMore() {
        // An optional 2.4.0 is offered by Home at start-up and can be declined with the cancel
        // button.
        backend.publishVersion("ANDROID", "2.4.0", "false");
        GLApplication.isUpLoad = true;
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        Dialog offer = updateDialog();
        assertTrue(offer.isShowing());
        assertEquals("发现新版本2.4.0", ((TextView) offer.findViewById(R.id.title_top)).getText().toString());
        offer.findViewById(R.id.dialog_reminder_cancel).performClick();
        assertFalse(offer.isShowing());

        // Republished as forced: More shows it as available, the dialog it opens cannot be
        // cancelled, and pressing upgrade leaves the dialog showing while starting an ACTION_VIEW
        // intent.
        backend.publishVersion("ANDROID", "2.4.0", "true");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        settle();
        assertEquals("可更新至2.4.0版本", ((TextView) more.findViewById(R.id.update_tv)).getText().toString());
        more.findViewById(R.id.rl_update).performClick();
        Dialog forced = updateDialog();
        assertFalse(shadowOf(forced).isCancelable());
        forced.findViewById(R.id.dialog_reminder_finish).performClick();
        assertTrue(forced.isShowing());
        assertEquals(Intent.ACTION_VIEW, shadowOf(more).getNextStartedActivity().getAction());
    }

    /** Runs the screen's tasks one at a time until it finishes, and asserts that its loading HUD was closed first. */
    static void closesAfterItsHud(Activity screen) throws InterruptedException {
        org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Advances the looper clock by 250 ms, running whatever falls due in that span.
        main.idleFor(Duration.ofMillis(250));
        // Stepping task by task means the loop stops at the very task that finishes the screen, so
        // the HUD is checked at that moment. It runs until the screen finishes or 5 s of wall time
        // pass, sleeping when idle so background replies can post work.
        for (long end = System.currentTimeMillis() + 5000; !screen.isFinishing() && System.currentTimeMillis() < end; ) {
            if (main.isIdle()) {
                Thread.sleep(5);
            } else {
                main.runOneTask();
            }
        }
        assertTrue(screen.isFinishing());
        // The latest dialog must already be dismissed once the screen is finishing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginAndTrialLoginCloseOnlyAfterTheirHud() throws Exception {
        // Both the code login and the trial login must dismiss their HUD before closing.
        LoginActivity login = askCodeOnLogin("13800138000");
        enterCode(login, backend.lastAuthCode("13800138000"));
        closesAfterItsHud(login);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.no_login_button).performClick();
        closesAfterItsHud(login);
    }

    @Test
    public void phoneCheckScreenKeepsOneSmsObserverAndDropsItWhenClosed() {
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.register_phone)).setText(freshMobile());
        screen.get().findViewById(R.id.register_number_button).performClick();
        screen.get().findViewById(R.id.register_number_button).performClick();
        Uri sms = Uri.parse("content://sms/");
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(sms).size());
        screen.pause().stop().destroy();
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(sms).isEmpty());
    }
}
