/*
 * Shows a web page listing shops inside a WebView and connects a few page actions to native
 * screens. The page address is built from Constant.MY_SHOP and the stored access token, JavaScript
 * is enabled, and MyObject is exposed to the page under JsInterface.DNAME so page scripts can open
 * a shop preview or a car detail screen. WebClient keeps ordinary links inside the WebView, passes
 * tel: links to the system and shows the no_network overlay when loading fails; click hides the
 * overlay and reloads the list page.
 */
package com.taldabex.dealer.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.blueware.agent.android.util.OneapmWebViewClient;
import com.taldabex.dealer.CarDetailWeb;
import com.taldabex.dealer.R;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.taldabex.westore.MyStoreActivity;
import com.taldabex.westore.ShopPreviewActivity;
import com.taldabex.westore.client.JsInterface;

/**
 * 微店列表（网页），标题栏左边进入我的微店
 */
public class ShopsFragment extends Fragment {

    WebView wv_content;
    View goShop;
    View no_network;

    /**
     * Kept so click reloads the list page rather than whatever page the WebView last failed on.
     */
    private String url;

    public ShopsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_shops, container, false);
        ButterKnife.inject(this, view);
        // 店铺列表页：店铺主页地址后加 "List"
        url = String.format("%sList?accessToken=%s", Constant.MY_SHOP, SharePreferencesUtils.getAcceToken(getActivity()));
        wv_content.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load fetch from the network instead of using a cached copy.
        wv_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv_content.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        wv_content.setHorizontalScrollBarEnabled(false);
        wv_content.setWebViewClient(new WebClient());
        wv_content.addJavascriptInterface(new MyObject(), JsInterface.DNAME);
        wv_content.loadUrl(url);
        return view;
    }

    void goMyShop() {
        startActivity(new Intent(getActivity(), MyStoreActivity.class));
    }

    /**
     * 加载失败后的“刷新”
     */
    void click() {
        no_network.setVisibility(View.GONE);
        wv_content.loadUrl(url);
    }

    class WebClient extends OneapmWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links go to the system through ACTION_VIEW, and every other URL loads in this
            // same WebView; returning true tells the WebView that the navigation has been handled.
            if (url.startsWith("tel:")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // no_network is null after ButterKnife.reset, so an error reported after the view is
            // destroyed changes nothing.
            if (no_network != null) {
                no_network.setVisibility(View.VISIBLE);
            }
        }
    }

    class MyObject implements JsInterface {
        @Override
        @JavascriptInterface
        public void getShareInfo(String title, String desc, String imgUrl) {

        }

        /**
         * Called from page script; opens ShopPreviewActivity with the shop page for dealerId,
         * built as Constant.MY_SHOP plus "?dealer_id=" and the id.
         */
        @JavascriptInterface
        public void goShopInfo(String dealerId, String dealerName) {
            startActivity(new Intent(getActivity(), ShopPreviewActivity.class)
                    .putExtra("url", String.format("%s?dealer_id=%s", Constant.MY_SHOP, dealerId))
                    .putExtra("name", dealerName));
        }

        @JavascriptInterface
        public void goCarInfo(String carId, String name) {
            // The car id is appended directly after Constant.CAR_INFO_SHARED_URL, followed by the
            // gfrom, accessToken and isCarView parameters, each joined with "&".
            startActivity(new Intent(getActivity(), CarDetailWeb.class)
                    .putExtra("URL", String.format("%s%s&gfrom=android&accessToken=%s&isCarView=viewCar",
                            Constant.CAR_INFO_SHARED_URL, carId, SharePreferencesUtils.getAcceToken(getActivity())))
                    .putExtra("car_name", name));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
