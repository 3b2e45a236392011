/*
 * Share screen with fixed content. Tapping the share image configures the Umeng share content with
 * preset text and bundled images for WeChat, WeChat Moments and Sina Weibo, then shows
 * SharedPopupWindow at the bottom of the main view. onActivityResult forwards results to the SSO
 * handler that matches the request code. The activity also adds itself to GLApplication's activity
 * list when its content is set.
 */
package com.taldabex.dealer.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.view.SharedPopupWindow;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareActivity extends BaseTitleActivity {

    SharedPopupWindow menuWindow;

    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    @Override
    protected void setContentView() {
        setContentView(R.layout.share_taldabex);
        // Registers this screen with the application object as soon as its layout is set.
        GLApplication.getInstance().addActivity(this);
        findViewById(R.id.share_iv).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The configuration is rebuilt, and the WeChat handlers re-added, on every
                        // tap before the popup is created.
                        initSocialSDK();
                        menuWindow = new SharedPopupWindow(
                                ShareActivity.this, ShareActivity.this);
                        menuWindow.showAtLocation(
                                (View) ShareActivity.this.findViewById(R.id.main), Gravity.BOTTOM
                                        | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
    }

    /**
     * 分享配置
     */
    private void initSocialSDK() {
        String appID = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this,
                appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        mController
                .setShareContent("滚雷进口车——来自海外最大的进口车供应商。，http://a.app.qq.com/o/simple.jsp?pkgname=com.taldabex.dealer");
        // The generic share image is the app logo, while the platform contents below use their own
        // images.
        mController.setShareMedia(new UMImage(this, R.drawable.logo));

        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent("滚雷进口车——来自海外最大的进口车供应商。，http://a.app.qq.com/o/simple.jsp?pkgname=com.taldabex.dealer");
        weixinContent.setTitle("滚雷进口车——来自海外最大的进口车供应商。");

        weixinContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.taldabex.dealer");
        // WeChat and Moments both use cartype_shared; Sina uses car_shared_sina instead.
        weixinContent.setShareImage(new UMImage(this,				R.drawable.cartype_shared));
        mController.setShareMedia(weixinContent);

        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent("滚雷进口车——来自海外最大的进口车供应商。，http://a.app.qq.com/o/simple.jsp?pkgname=com.taldabex.dealer");
        circleMedia.setTitle("滚雷进口车——来自海外最大的进口车供应商。");

        circleMedia.setShareImage(new UMImage(this,        R.drawable.cartype_shared));
        circleMedia
                .setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.taldabex.dealer");
        mController.setShareMedia(circleMedia);

        SinaShareContent sinaContent = new SinaShareContent();
        // The Sina text carries the link inline plus a trailing attribution, whereas the WeChat
        // texts keep the link only in their content and target url.
        sinaContent.setShareContent("滚雷进口车——来自海外最大的进口车供应商。http://a.app.qq.com/o/simple.jsp?pkgname=com.taldabex.dealer（分享自@滚雷进口车）");
        sinaContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.taldabex.dealer");
        sinaContent.setTitle("滚雷进口车——来自海外最大的进口车供应商。");
        sinaContent.setShareMedia(new UMImage(this, R.drawable.car_shared_sina));


        mController.setShareMedia(sinaContent);
    }

    @Override
    protected void initView() {
        // The title is fixed text; no data is loaded on this screen.
        super.setTitleText("分享滚雷进口车");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**使用SSO授权必须添加如下代码 */
        super.onActivityResult(requestCode, resultCode, data);
        // The result can be null for a request code with no SSO handler, and in that case the
        // result is handled only by the super call above.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
