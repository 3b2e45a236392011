/*
 * Checks the rules beneath the account jobs through real screens and the BackendServer. These
 * cover login refused without a network or with a wrong code, routing by audit state for sellers
 * and dealers, the phone-check screen's return routes and the order of form checks. They also
 * cover failed photo uploads and update checks, including a two-digit version part. It reuses
 * AccountJobsTest's helpers, and reset republishes 2.3.0 as optional after each test so the
 * version tests start from the same baseline.
 */
package com.taldabex.dealer;

import static com.taldabex.dealer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.taldabex.dealer.activity.ColorSelectorActivity;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.activity.LoginActivity;
import com.taldabex.dealer.activity.MoreActivity;
import com.taldabex.dealer.activity.RegisterActivity;
import com.taldabex.dealer.activity.UpLoadDealerActivity;
import com.taldabex.dealer.activity.UpLoadSellerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

/** The rules the account jobs rest on: login checks and routing, the phone-check screen's routes, form checks, update checks. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private final BackendServer backend = backend();
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        backend.publishVersion("ANDROID", "2.3.0", "false");
    }

    @Test
    public void loginWithoutNetworkSaysSoAndSendsNothing() {
        // Clearing the active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The last code issued before the attempt; if it is unchanged afterwards, no code request
        // reached the backend.
        String before = backend.lastAuthCode("13818005678");
        LoginActivity login = askCodeOnLogin("13818005678");
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        enterCode(login, "123456");
        assertEquals(before, backend.lastAuthCode("13818005678"));
        // Without a sent request the countdown never replaces the ask button.
        assertEquals(View.VISIBLE, login.findViewById(R.id.reg_number_button).getVisibility());
        // Logging in is refused too: nothing starts within 1000 ms and the network toast shows
        // again.
        assertNull(nextStarted(login, 1000));
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() {
        LoginActivity login = askCodeOnLogin("13818005678");
        // Picks whichever of 000000 and 111111 differs from the issued code, so the entry is
        // always wrong.
        enterCode(login, backend.lastAuthCode("13818005678").equals("000000") ? "111111" : "000000");
        assertNull(nextStarted(login, 2000));
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        // The failed login leaves the stored token at its logged-out value.
        assertEquals("not-valid", userInfo("access_token"));
    }

    /** A salesperson sends the seller form; waiting for the audit she reaches home, after a rejection her form again. */
    @Test
    public void loginRoutesSellerByAuditStatus() throws Exception {
        String mobile = freshMobile();
        registerAs(mobile);
        // Opened with status NEW, as for a freshly registered seller.
        Intent intent = new Intent(app, UpLoadSellerActivity.class).putExtra("status", "NEW");
        UpLoadSellerActivity seller = Robolectric.buildActivity(UpLoadSellerActivity.class, intent).setup().get();
        AccountJobsTest.pickAndUpload(seller, R.id.iv_upload_identity_card, 0xFF90CAF9);
        AccountJobsTest.pickAndUpload(seller, R.id.iv_upload_business_card, 0xFFFFCC80);
        seller.findViewById(R.id.btn_upload_seller_submit).performClick();
        // Submitting with two of the three photos is refused with the employee-card prompt.
        assertEquals("请上传工牌照片", ShadowToast.getTextOfLatestToast());
        AccountJobsTest.pickAndUpload(seller, R.id.iv_upload_employee_card, 0xFFA5D6A7);
        seller.findViewById(R.id.btn_upload_seller_submit).performClick();
        assertEquals(HomeActivity.class.getName(), AccountJobsTest.screen(nextStarted(seller, 5000)));
        assertEquals("WAITING_AUDIT", backend.account(mobile).getString("status"));
        // Sending the seller form marks the account as a salesperson waiting for audit.
        assertEquals(1, backend.account(mobile).getIntValue("isSale"));

        // While the audit is pending, login goes home; after the rejection below it returns to the
        // seller form, this time with no status extra.
        assertEquals(HomeActivity.class.getName(), AccountJobsTest.screen(loginAs(mobile)));
        backend.audit(mobile, false);
        Intent next = loginAs(mobile);
        assertEquals(UpLoadSellerActivity.class.getName(), AccountJobsTest.screen(next));
        assertNull(next.getStringExtra("status"));
    }

    @Test
    public void loginSendsRejectedDealerToDealerForm() {
        String mobile = freshMobile();
        registerAs(mobile);
        backend.audit(mobile, false);
        // A registered account rejected at audit is sent to the dealer form.
        assertEquals(UpLoadDealerActivity.class.getName(), AccountJobsTest.screen(loginAs(mobile)));
    }

    @Test
    public void dealerFormRefusesIncompleteInput() {
        UpLoadDealerActivity upload = Robolectric.buildActivity(UpLoadDealerActivity.class).setup().get();
        View submit = upload.findViewById(R.id.btn_upload_dealer_submit);
        // Checks run in order and stop at the first gap: company name, then an eleven-digit
        // mobile, then the licence photo.
        submit.performClick();
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.et_upload_company_name)).setText("杭州远航汽车贸易有限公司");
        ((EditText) upload.findViewById(R.id.et_upload_dealer_name)).setText("赵远航");
        ((EditText) upload.findViewById(R.id.et_upload_mobile)).setText("1380013800");
        submit.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.et_upload_mobile)).setText("13800138000");
        submit.performClick();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        // None of the refused submits starts another screen.
        assertNull(nextStarted(upload, 500));
    }

    @Test
    public void phoneCheckScreenGoesBackWhereItWasOpenedFrom() {
        // Opened for the car-type-detail route, finishing registration just closes the screen
        // without starting another.
        RegisterActivity register = registerOn(new Intent(app, RegisterActivity.class).putExtra("back", RegisterActivity.BACK_CAR_TYPE_DETAIL), "13602411234");
        for (int i = 0; i < 100 && !register.isFinishing(); i++) {
            settle(50);
        }
        assertTrue(register.isFinishing());
        assertNull(shadowOf(register).getNextStartedActivity());

        // The car-selector route opens ColorSelectorActivity with the typeId passed through and
        // fromSource OVERSEA.
        register = registerOn(new Intent(app, RegisterActivity.class).putExtra("back", RegisterActivity.BACK_CAR_SELECTOR)
                .putExtra("typeId", "1001"), "13602411234");
        Intent next = nextStarted(register, 5000);
        assertEquals(ColorSelectorActivity.class.getName(), AccountJobsTest.screen(next));
        assertEquals("1001", next.getStringExtra("typeId"));
        assertEquals("OVERSEA", next.getStringExtra("fromSource"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_new_register).performClick();
        // Opened from the login screen's new-register link, its back button goes to HomeActivity.
        register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        register.findViewById(R.id.title_back).performClick();
        assertEquals(HomeActivity.class.getName(), AccountJobsTest.screen(shadowOf(register).getNextStartedActivity()));
    }

    @Test
    public void forcedUpdateCannotBeDismissed() {
        backend.publishVersion("ANDROID", "2.4.0", "true");
        GLApplication.isUpLoad = true;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        Dialog forced = AccountJobsTest.updateDialog();
        // A forced dialog has no cancel button at all.
        assertNull(forced.findViewById(R.id.dialog_reminder_cancel));
        // A full back key press, down then up, must not dismiss it.
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(forced.isShowing());
        forced.findViewById(R.id.dialog_reminder_finish).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void forcedUpdatePublishedMeanwhileIsAskedOnReturn() {
        // With the 2.3.0 baseline no dialog shows at first; after 2.5.0 is published as forced,
        // bringing Home back through stop and restart must show it.
        GLApplication.isUpLoad = true;
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        assertNull(AccountJobsTest.updateDialog());
        backend.publishVersion("ANDROID", "2.5.0", "true");
        home.pause().stop().restart().start().resume();
        settle();
        assertTrue(AccountJobsTest.updateDialog().isShowing());
    }

    @Test
    public void sameVersionOffersNothing() {
        GLApplication.isUpLoad = true;
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        assertNull(AccountJobsTest.updateDialog());
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        settle();
        // With nothing newer, More shows its no-update text and hides the new-version row, and
        // clicking update opens no dialog.
        assertEquals(View.VISIBLE, more.findViewById(R.id.no_update_tv).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.rl_new_version).getVisibility());
        more.findViewById(R.id.rl_update).performClick();
        assertNull(AccountJobsTest.updateDialog());
    }

    @Test
    public void versionWithATwoDigitPartIsOfferedAsNewer() {
        // Compared as text, 2.10.0 sorts before 2.3.0 because 1 < 3, so offering it as newer
        // requires comparing each part as a number: 10 > 3.
        backend.publishVersion("ANDROID", "2.10.0", "false");
        GLApplication.isUpLoad = true;
        Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        assertEquals("发现新版本2.10.0", text(AccountJobsTest.updateDialog(), R.id.title_top));
    }

    @Test
    public void moreOffersAVersionWhosePartHasMoreDigits() {
        backend.publishVersion("ANDROID", "2.10.0", "false");
        // Here More is checked on its own, without the start-up check on Home.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        settle();
        assertEquals("可更新至2.10.0版本", text(more, R.id.update_tv));
    }

    /** Picks a photo for the view whose upload the image store refuses; returns the toast shown. */
    private String failedUpload(Activity screen, int view) {
        // Scripts the backend's next reply on the image upload path as a 401 with an error body.
        backend.replyNext("/qiniu/upload", 1, 401, "{\"error\":\"bad token\"}");
        screen.findViewById(view).performClick();
        ShadowToast.reset();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture(0xFF90CAF9)));
        // Polls until any toast appears, up to 100 settle(100) rounds, and returns it, or null on
        // timeout.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            settle(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void failedUploadStoresNoCardAndSaysSo() {
        String mobile = freshMobile();
        registerAs(mobile);
        UpLoadDealerActivity dealer = Robolectric.buildActivity(UpLoadDealerActivity.class).setup().get();
        assertEquals(app.getString(R.string.server_error), failedUpload(dealer, R.id.iv_upload_business_license));
        ((EditText) dealer.findViewById(R.id.et_upload_company_name)).setText("杭州远航汽车贸易有限公司");
        ((EditText) dealer.findViewById(R.id.et_upload_dealer_name)).setText("赵远航");
        ((EditText) dealer.findViewById(R.id.et_upload_mobile)).setText(mobile);
        dealer.findViewById(R.id.btn_upload_dealer_submit).performClick();
        // Although the other fields are filled, submit still asks for the licence, so the refused
        // upload stored nothing.
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        UpLoadSellerActivity seller = Robolectric.buildActivity(UpLoadSellerActivity.class).setup().get();
        assertEquals(app.getString(R.string.server_error), failedUpload(seller, R.id.iv_upload_identity_card));
        seller.findViewById(R.id.btn_upload_seller_submit).performClick();
        // The seller form behaves the same way for the identity card.
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
    }
}
