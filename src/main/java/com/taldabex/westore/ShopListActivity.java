/*
 * Hosts a web page through the SimpleBrowserClient base and exposes MyObject to its JavaScript as
 * window.android, so page scripts can open native dealer-shop and car-detail screens.
 */
package com.taldabex.westore;

import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.taldabex.dealer.CarDetailWeb;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.taldabex.westore.client.JsInterface;
import com.taldabex.westore.client.SimpleBrowserClient;

public class ShopListActivity extends SimpleBrowserClient {
    @Override
    public void addJavaScriptInterface(WebView webView) {
        webView.addJavascriptInterface(new MyObject(), "android");
    }

    class MyObject implements JsInterface {
        @Override
        @JavascriptInterface
        public void getShareInfo(String title, String info, String shareUrl) {

        }

        @JavascriptInterface
        public void goShopInfo(String deallerId, String dealerName) {
            // For dealer id 12 the url extra is Constant.MY_SHOP followed by ?dealer_id=12; the
            // dealer name goes in the name extra.
            startActivity(new Intent(ShopListActivity.this, ShopPreviewActivity.class).putExtra("url", String.format("%s?dealer_id=%s", Constant.MY_SHOP, deallerId)).putExtra("name", dealerName));
        }

        @JavascriptInterface
        public void goCarInfo(String carId, String name) {
            Log.d(ShopListActivity.class.getName(), String.format("carId=%s,name=%s", carId, name));
            // carId is appended directly after CAR_INFO_SHARED_URL, followed by fixed parameters
            // and the access token read from shared preferences; the result goes in the URL extra
            // for CarDetailWeb.
            startActivity(new Intent(ShopListActivity.this, CarDetailWeb.class).putExtra("URL", String.format("%s%s&gfrom=android&accessToken=%s&isCarView=viewCar", Constant.CAR_INFO_SHARED_URL, carId,SharePreferencesUtils.getAcceToken(ShopListActivity.this))));
        }
    }
}
