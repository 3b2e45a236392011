/*
 * Loads one car page in the browser base class. Once the page's script calls getShareInfo, it
 * shares that car once to the platform named in the intent and posts a share count. The JavaScript
 * bridge stores title, desc and imgUrl in the base class fields and switches to the UI thread to
 * call share. The shared flag and the shared_type extra decide whether anything is posted.
 * onActivityResult passes Weibo login results back to the SSO handler that share registered on the
 * same controller.
 */
package com.taldabex.westore;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.taldabex.dealer.R;
import com.taldabex.dealer.util.DensityUtils;
import com.taldabex.dealer.view.SharedPopupWindow;
import com.taldabex.westore.client.JsInterface;
import com.taldabex.westore.client.SimpleBrowserClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Snapshot of one of my shop's cars ("url"), opened from the car share popup. When the page has
 * given its share info, the car is shared to the platform in "shared_type" ("weixin",
 * "pengyouquan" or "weibo") with the link "SHAREDURL", and the share is counted for "car_id".
 * The share button opens the car share popup again (copy link, QR code, platforms).
 */
public class MyCarPreviewActivity extends SimpleBrowserClient {

    /**
     * One controller serves the whole screen: share writes the content and the SSO handler here,
     * and onActivityResult reads the handler back from it.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private String carId, sharedUrl, sharedType;
    /**
     * This is set on the first share, so later getShareInfo calls from the page, for example after
     * a reload, post nothing more.
     */
    private boolean shared;

    @Override
    protected void initView() {
        carId = getIntent().getStringExtra("car_id");
        sharedUrl = getIntent().getStringExtra("SHAREDURL");
        sharedType = getIntent().getStringExtra("shared_type");
        super.initView();
        setTitleText(getIntent().getStringExtra("car_name"));
        setOnclickShared(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View main = findViewById(R.id.main);
                new SharedPopupWindow(MyCarPreviewActivity.this, MyCarPreviewActivity.this, "myShopCar", carId)
                        .showAtLocation(main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /** 复制或生成二维码的车辆链接 */
    public String getUrl() {
        return sharedUrl;
    }

    /** 二维码下方的标题：页面给的分享标题，否则页面标题 */
    public String getCarTitle() {
        // When the base class name is null as well, the car_name extra is the last fallback.
        return DensityUtils.isNotNull(title) ? title : (name != null ? name : getIntent().getStringExtra("car_name"));
    }

    @Override
    public void addJavaScriptInterface(WebView webView) {
        // The bridge is registered under JsInterface.DNAME, the name on which the page's script
        // calls getShareInfo.
        webView.addJavascriptInterface(new PreviewObject(), JsInterface.DNAME);
    }

    final class PreviewObject implements JsInterface {

        @Override
        @JavascriptInterface
        public void getShareInfo(String title, String desc, String imgUrl) {
            // JavaScript bridge calls do not arrive on the UI thread, so the values are stored
            // here and share is posted to the UI thread.
            MyCarPreviewActivity.this.title = title;
            MyCarPreviewActivity.this.desc = desc;
            MyCarPreviewActivity.this.imgUrl = imgUrl;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    share();
                }
            });
        }
    }

    /**
     * 分享到 shared_type 指定的平台（每个页面一次），并记录车辆分享（微信好友 "2"，其余 "1"）
     */
    private void share() {
        // A screen opened without shared_type keeps the page's info and shares nothing.
        if (shared || sharedType == null) {
            return;
        }
        shared = true;
        SHARE_MEDIA platform;
        BaseShareContent content;
        if ("weibo".equals(sharedType)) {
            platform = SHARE_MEDIA.SINA;
            content = new SinaShareContent();
            content.setShareContent(title + " " + desc + sharedUrl);
            mController.getConfig().setSsoHandler(new SinaSsoHandler());
        } else {
            // Any type other than "weibo" and "weixin", including "pengyouquan", goes to WeChat
            // Moments.
            platform = "weixin".equals(sharedType) ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE;
            content = "weixin".equals(sharedType) ? new WeiXinShareContent() : new CircleShareContent();
            content.setShareContent(desc);
            UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            // setToCircle follows the chosen platform, so one handler serves both friends and
            // Moments.
            wxHandler.setToCircle(platform == SHARE_MEDIA.WEIXIN_CIRCLE);
            wxHandler.addToSocialSDK();
        }
        content.setTitle(title);
        content.setTargetUrl(sharedUrl);
        // When the page gave no image, the bundled car picture is used.
        content.setShareImage(DensityUtils.isNotNull(imgUrl) ? new UMImage(this, imgUrl) : new UMImage(this, R.drawable.gunleicar));
        // The plain text is the title, a Chinese comma and the car link; for example, title A
        // gives "A，" followed by the link.
        mController.setShareContent(title + "，" + sharedUrl);
        mController.setShareMedia(content);
        mController.postShare(this, platform, null);
        // The count is posted as soon as the share starts. postShare gets no listener, so the
        // count does not wait for the share's outcome.
        SharedPopupWindow.postShopCarShared(carId, "weixin".equals(sharedType) ? "2" : "1", this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that no registered SSO handler claims are ignored here after the base class has
        // handled them.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
