/*
 * Browser screen that lets the page's JavaScript supply share text and an image and then open a
 * share popup. The page calls getShareInfo, which only stores title, desc and imgUrl in fields,
 * and then calls toShare. toShare moves to the UI thread, configures the Umeng share content for
 * WeChat, WeChat Moments and Sina Weibo from those fields, and shows SharedPopupWindow at the
 * bottom of the main view. The order matters: a toShare that comes before any getShareInfo builds
 * content from null fields.
 */
package com.taldabex.dealer.activity;

import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.view.SharedPopupWindow;
import com.taldabex.westore.client.JsInterface;
import com.taldabex.westore.client.SimpleBrowserClient;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * <p/>
 * 分享
 */
public class Share2Activity extends SimpleBrowserClient {
    SharedPopupWindow menuWindow;

    /**
     * One share controller per activity. Each call of initSocialSDK writes fresh content into it.
     */
    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    private String title;
    private String desc;
    private String imgUrl;

    @Override
    public void addJavaScriptInterface(WebView webView) {
        // Page scripts reach getShareInfo and toShare through the name android.
        webView.addJavascriptInterface(new MyObject(), "android");
    }


    private void refreshUI() {
        // JavaScript interface methods run on a WebView background thread, so the popup work is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });

    }

    private void refresh() {

        // Content is configured before the popup is built, so the popup sees the latest title,
        // desc and imgUrl.
        initSocialSDK();

        menuWindow = new SharedPopupWindow(
                Share2Activity.this, this);
        // Anchored to the view with id main, at bottom centre with zero offsets.
        menuWindow.showAtLocation((android.view.View) this.findViewById(R.id.main), Gravity.BOTTOM
                | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 分享配置
     */
    private void initSocialSDK() {
        String appID = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        // A new handler is registered on every share, because refresh calls initSocialSDK each
        // time.
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this,
                appID, appSecret);
        // Marks this second handler as the Moments target, so the two registrations differ only in
        // this flag.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        mController
                .setShareContent("title，http://a.app.qq.com/o/simple.jsp?pkgname=com.taldabex.dealer");
        // The generic text and image are set first, and each platform-specific content object
        // below is added to the same controller afterwards.
        mController.setShareMedia(new UMImage(this, R.drawable.cartype_shared));

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(desc);
        weixinContent.setTitle(title);

        weixinContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.taldabex.dealer");
        // A null or empty imgUrl falls back to the bundled gunleicar drawable; otherwise the image
        // is loaded from imgUrl. The Moments and Sina blocks below repeat the same rule.
        if (imgUrl == null || imgUrl.equals("")) {
            weixinContent.setShareImage(new UMImage(this,
                    R.drawable.gunleicar));
        } else {
            weixinContent.setShareImage(new UMImage(this,
                    imgUrl));
        }
        mController.setShareMedia(weixinContent);

        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(desc);
        circleMedia.setTitle(title);

        if (imgUrl == null || imgUrl.equals("")) {
            circleMedia.setShareImage(new UMImage(this,
                    R.drawable.gunleicar));
        } else {
            circleMedia.setShareImage(new UMImage(this,
                    imgUrl));
        }
        circleMedia
                .setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.taldabex.dealer");
        mController.setShareMedia(circleMedia);

        SinaShareContent sinaContent = new SinaShareContent();
        // For Sina, the link text is appended directly after desc with no separator.
        sinaContent.setShareContent(desc + "http://a.app.qq.com/o/simple.jsp?pkgname=com.taldabex.dealer2131165246");
        sinaContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.taldabex.dealer");
        sinaContent.setTitle(title);
        if (imgUrl == null || imgUrl.equals("")) {
            sinaContent.setShareMedia(new UMImage(this,
                    R.drawable.gunleicar));
        } else {
            sinaContent.setShareMedia(new UMImage(this,
                    imgUrl));
        }

        mController.setShareMedia(sinaContent);
    }

    /**
     * getShareInfo only stores data and does not open anything; toShare is the call that shows the
     * popup.
     */
    class MyObject implements JsInterface {

        @Override
        @JavascriptInterface
        public void getShareInfo(String title, String desc, String imgUrl) {

            // The values are stored without checks. Later, a null imgUrl falls back to a drawable,
            // while a null title or desc is passed to the share content unchanged.
            Share2Activity.this.title = title;
            Share2Activity.this.desc = desc;
            Share2Activity.this.imgUrl = imgUrl;
        }

        @JavascriptInterface
        public void toShare() {
            refreshUI();
        }

    }

}
