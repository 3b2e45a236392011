/*
 * Browser screen shown after a reservation succeeds. It exposes an object named android to the
 * page's JavaScript, and that object's toOrderInfo call opens the order detail screen for the
 * current order and then closes this screen.
 */
package com.taldabex.dealer.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.taldabex.westore.client.SimpleBrowserClient;

/**
 * <p/>
 * 预定成功
 */
public class ReserveSuccessActivity extends SimpleBrowserClient {

    @Override
    public void addJavaScriptInterface(WebView webView) {
        super.addJavaScriptInterface(webView);
        // Called after the superclass registration, so the base interfaces stay in place and this
        // object is added to them.
        webView.addJavascriptInterface(new MyObject(), "android");
    }

    final class MyObject {
        @JavascriptInterface
        public void toOrderInfo() {
            // The order id comes from the orderId query parameter of the page url, and tag is
            // passed as "1".
            startActivity(new Intent(ReserveSuccessActivity.this, NewOrderDetailActivity.class)
                    .putExtra("id", Uri.parse(url).getQueryParameter("orderId")).putExtra("tag", "1"));
            finish();
        }
    }
}
