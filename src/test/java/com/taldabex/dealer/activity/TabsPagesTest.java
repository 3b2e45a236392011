/*
 * Builds single screens, clicks their views and reads what follows: started intents through
 * startedBy, the current popup through TestSupport's popup(), and web views through Robolectric's
 * WebView shadow (last loaded URL, the "android" javascript interface, the installed WebViewClient
 * and WebChromeClient). Bridge objects are called directly, as page script would call them, and
 * client callbacks such as onPageFinished are fired by hand. SharedPopupWindow's statics and the
 * share service's entity are process-wide, so the @Before reset keeps one test's share kind out of
 * the next.
 */
package com.taldabex.dealer.activity;

import static com.taldabex.dealer.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.taldabex.dealer.CarDetailWeb;
import com.taldabex.dealer.R;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.view.SharedPopupWindow;
import com.taldabex.dealer.wxapi.WXEntryActivity;
import com.taldabex.westore.client.SimpleBrowserClient;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Profile, sharing the app, the web pages with their bridge, the guide's pages, about and terms. */
@RunWith(RobolectricTestRunner.class)
public class TabsPagesTest {

    @BeforeClass
    public static void startBackend() {
        // Starts the test backend once for the class.
        backend();
    }

    @Before
    public void plainShare() {
        // the popup's share kind is a static left by the store's shares; an app share sets none
        SharedPopupWindow.type = null;
        // Cleared together with type so no car id from an earlier test reaches this test's shares.
        SharedPopupWindow.carId = null;
    }

    private static Intent startedBy(android.app.Activity a) {
        // Idles first so that starts posted to the main looper are recorded too.
        // getNextStartedActivity consumes the intent, so each call yields the next start, or null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void profileShowsTheDealersDataReadOnly() {
        loginAs("13800138000");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        settle();
        assertEquals("我的资料", text(info, R.id.title_title));
        assertEquals("北京鑫达汽车销售有限公司", text(info, R.id.info_com));
        assertEquals("王建国", text(info, R.id.info_name));
        assertEquals("13800138000", text(info, R.id.info_mobile));
        // Not focusable means the fields are display only.
        assertFalse(info.findViewById(R.id.info_name).isFocusable());
    }

    @Test
    public void shareTheAppFromItsScreen() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        share.findViewById(R.id.share_iv).performClick();
        PopupWindow popup = popup();
        assertTrue(popup instanceof SharedPopupWindow && popup.isShowing());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.weixinshare).getVisibility());
        // Checks the content set on the share service's entity, which carries the app's package
        // name.
        assertTrue(UMServiceFactory.getUMSocialService("com.umeng.share").getEntity().getShareContent()
                .contains("pkgname=com.taldabex.dealer"));
        // Picking a channel dismisses the popup.
        popup.getContentView().findViewById(R.id.weixinshare).performClick();
        assertFalse(popup.isShowing());

        // Weibo needs a sign-in first; the sign-in is cancelled here, and the user is told so
        share.findViewById(R.id.share_iv).performClick();
        popup().getContentView().findViewById(R.id.weiboshare).performClick();
        // The cancelled sign-in is reported with this toast, and the popup closes as well.
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        assertFalse(popup().isShowing());
    }

    @Test
    public void shareFromMoreGoesThroughItsPage() {
        loginAs("13800138000");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.rl_share).performClick();
        // Launching Share2Activity from the intent MoreActivity produced tests the real extras,
        // not hand-built ones.
        Intent intent = startedBy(more);
        assertEquals(Share2Activity.class.getName(), intent.getComponent().getClassName());
        Share2Activity share = Robolectric.buildActivity(Share2Activity.class, intent).setup().get();
        WebView web = share.findViewById(R.id.wv_content);
        assertEquals(Constant.HEAD_URL + "include/appLoad", shadowOf(web).getLastLoadedUrl());
        Share2Activity.MyObject page = (Share2Activity.MyObject) shadowOf(web).getJavascriptInterface("android");
        page.getShareInfo("来看看", "进口车源", "");
        // The test idles the main looper before checking, so the popup is expected to appear only
        // after posted work runs.
        page.toShare();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup() instanceof SharedPopupWindow && popup().isShowing());
        popup().getContentView().findViewById(R.id.share_finish).performClick();
        assertFalse(popup().isShowing());
    }

    @Test
    public void weChatReplyIsToldThenTheScreenCloses() {
        // Parallel arrays: codes[i] pairs with texts[i], so -2 must toast errcode_cancel and -4
        // must toast errcode_deny.
        int[] codes = {0, -2, -4, -1};
        int[] texts = {R.string.errcode_success, R.string.errcode_cancel, R.string.errcode_deny, R.string.errcode_unknown};
        for (int i = 0; i < codes.length; i++) {
            // Each code gets a fresh activity, and each one must finish after its toast.
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                    new Intent().putExtra("_wxapi_baseresp_errcode", codes[i])).setup().get();
            assertEquals(entry.getString(texts[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void webPageSharesAndAnswersItsBridge() {
        String url = Constant.HEAD_URL + "article?articleId=1";
        HeadWebActivity web = Robolectric.buildActivity(HeadWebActivity.class,
                new Intent().putExtra("Url", url)).setup().get();
        WebView view = web.findViewById(R.id.wv_content);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // HeadWebActivity registers a HeadWebBackFinishActivity.MyJsObj, so the cast fails if a
        // different bridge type is installed.
        HeadWebBackFinishActivity.MyJsObj bridge =
                (HeadWebBackFinishActivity.MyJsObj) shadowOf(view).getJavascriptInterface("android");

        // the share icon comes with the loaded page; the popup shares this page's address
        bridge.getShareInfo("平行进口车购车指南", "一文看懂", "");
        // The share info is given before the page finishes, and the icon is expected only after
        // onPageFinished.
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        assertEquals(View.VISIBLE, web.findViewById(R.id.title_save).getVisibility());
        web.findViewById(R.id.title_next).performClick();
        assertTrue(popup() instanceof SharedPopupWindow && popup().isShowing());
        assertEquals("title，" + url, UMServiceFactory.getUMSocialService("com.umeng.share").getEntity().getShareContent());

        // Each bridge call below starts one activity, read back in order with startedBy.
        bridge.toRegister();
        assertEquals(LoginActivity.class.getName(), startedBy(web).getComponent().getClassName());
        bridge.goCarImg("5", "车");
        Intent images = startedBy(web);
        assertEquals(SimpleBrowserClient.class.getName(), images.getComponent().getClassName());
        // Extra keys differ by screen: "url" for SimpleBrowserClient, "URL" for CarDetailWeb and
        // "Url" for HeadWebActivity.
        assertEquals(Constant.CAR_IMG + "?gfrom=android&carId=5", images.getStringExtra("url"));
        bridge.toSnatchCarDetail("7");
        Intent detail = startedBy(web);
        assertEquals(CarDetailWeb.class.getName(), detail.getComponent().getClassName());
        assertEquals(Constant.CAR_Recommend_Detail + "7", detail.getStringExtra("URL"));
    }

    @Test
    public void pageOpenedNotSharedKeepsNoShareIcon() {
        String url = Constant.HEAD_URL + "article?articleId=2";
        HeadWebActivity web = Robolectric.buildActivity(HeadWebActivity.class,
                new Intent().putExtra("Url", url).putExtra("not_shared", "true")).setup().get();
        WebView view = web.findViewById(R.id.wv_content);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        assertEquals(View.GONE, web.findViewById(R.id.title_save).getVisibility());
        PopupWindow before = popup();
        web.findViewById(R.id.title_next).performClick();
        // Reference equality: the click must not create or replace a popup.
        assertEquals(before, popup());
    }

    @Test
    public void guideOpensTheFaqAndItsBackStepsThroughThePage() {
        UserGuide guide = Robolectric.buildActivity(UserGuide.class).setup().get();
        guide.findViewById(R.id.problem_rl).performClick();
        Intent faq = startedBy(guide);
        assertEquals(BrowserClient.class.getName(), faq.getComponent().getClassName());
        BrowserClient browser = Robolectric.buildActivity(BrowserClient.class, faq).setup().get();
        assertEquals("常见问题", text(browser, R.id.title_title));
        WebView view = browser.findViewById(R.id.wv_content);
        assertEquals(Constant.QUESTION, shadowOf(view).getLastLoadedUrl());
        // a failed load shows the offline panel; its retry reloads the page
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "offline", Constant.QUESTION);
        View panel = browser.findViewById(R.id.order_no_wifi);
        assertEquals(View.VISIBLE, panel.getVisibility());
        browser.findViewById(R.id.btn_suibian).performClick();
        // The retry's effect is posted, so the looper is idled before the panel is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, panel.getVisibility());
        // back with no page history leaves the screen
        browser.findViewById(R.id.title_back).performClick();
        // With no page history, back finishes the screen instead of stepping back in the WebView.
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aboutAndTermsFromTheirScreens() {
        loginAs("13800138000");
        // Opens on "me", where the about row lives.
        HomeActivity home = home(3);
        home.findViewById(R.id.ll_about).performClick();
        Intent aboutIntent = startedBy(home);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, aboutIntent).setup().get();
        assertEquals("关于我们", text(about, R.id.title_title));
        String us = text(about, R.id.tv_about);
        // full-width punctuation is shown half-width
        assertTrue(us.contains("(") && !us.contains("（") && us.endsWith("!"));

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.rl_use).performClick();
        Intent terms = startedBy(more);
        assertEquals(LawActivity.class.getName(), terms.getComponent().getClassName());
        LawActivity law = Robolectric.buildActivity(LawActivity.class, terms).setup().get();
        assertEquals("使用协议", text(law, R.id.title_title));
        assertTrue(text(law, R.id.tv_law).contains("(1)"));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.law).performClick();
        // The terms screen is reachable from registration as well as from MoreActivity.
        assertEquals(LawActivity.class.getName(), startedBy(register).getComponent().getClassName());
    }

    @Test
    public void linksLoadInThePageAndADismissedAlertAnswersIt() {
        BrowserClient browser = Robolectric.buildActivity(BrowserClient.class,
                new Intent().putExtra(BrowserClient.URL, Constant.QUESTION)).setup().get();
        WebView view = browser.findViewById(R.id.wv_content);
        // A false return means the WebView loads the link itself rather than handing it off.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, Constant.HEAD_URL + "article?articleId=1"));

        String url = Constant.HEAD_URL + "article?articleId=1";
        HeadWebActivity web = Robolectric.buildActivity(HeadWebActivity.class, new Intent().putExtra("Url", url)).setup().get();
        WebView page = web.findViewById(R.id.wv_content);
        // A one-element array lets the lambda record that the JsResult was answered.
        boolean[] answered = {false};
        shadowOf(page).getWebChromeClient().onJsAlert(page, url, "已提交", new android.webkit.JsResult(r -> answered[0] = true));
        // Dismissing the alert's dialog with back must still answer the page's alert; the idle
        // runs any posted reply.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answered[0]);
    }
}
