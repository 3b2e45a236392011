/*
 * Opens the URL from the intent in a WebView with JavaScript enabled, a thin progress bar and the
 * page title in the title bar. MyClient drives the progress bar and the title. WebClient hands
 * tel: links to the dialer and shows the no-network layout on load errors, and the retry button
 * hides that layout and reloads the starting url. The title-bar back button and the hardware back
 * key both step back through the WebView history, and finish the activity only when there is no
 * history left.
 */
package com.taldabex.dealer.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.blueware.agent.android.util.OneapmWebViewClient;
import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.util.DensityUtils;

public class BrowserClient extends BaseTitleActivity {
    public final static String TITLE_TEXT = "name";
    public final static String URL = "url";
    @InjectView(R.id.wv_content)
    protected WebView wv_content;
    @InjectView(R.id.order_no_wifi)
    protected LinearLayout no_network;
    String url;
    private ProgressBar progressBar;
    String name ;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_browser_client);
        // 添加Activity到堆栈
        GLApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initView() {
        url = getIntent().getStringExtra(URL);
        Log.e("地址",url);
        name = getIntent().getStringExtra(TITLE_TEXT);
        super.setTitleText(name);
        // Must run before wv_content and no_network are used below, because inject fills those
        // fields.
        ButterKnife.inject(this, this);

        // A horizontal-style bar whose height is 2 dp converted to pixels for the screen density.
        // It is added as a child of the WebView so it is drawn over the page.
        progressBar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);

        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils
                .dip2px(this,2)));

        wv_content.setWebChromeClient(new MyClient());
        wv_content.setWebViewClient(new WebClient());
        wv_content.addView(progressBar);

        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv_content.setHorizontalScrollBarEnabled(false);
        wv_content.loadUrl(url);

        // Replaces the base back action so it walks the WebView history first, matching onKeyDown
        // for the hardware key.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wv_content.canGoBack()){
                    wv_content.goBack();
                }else{
                    finish();
                }
            }
        });

    }

    /**
     * Retry for the no-network layout: hides it and loads the starting url again, not the page
     * that failed.
     */
    @OnClick(R.id.btn_suibian)
    void click(){
        no_network.setVisibility(View.GONE);
        wv_content.loadUrl(url);
    }

    class MyClient extends WebChromeClient{

        /**
         * At 100 the bar is hidden. Any lower value makes it visible again and sets its progress,
         * so it reappears for each new page load.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if(progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each received page title replaces the title-bar text and is also kept in name.
            BrowserClient.super.setTitleText(title);
            name = title;
        }

    }


    class WebClient extends OneapmWebViewClient {

        /**
         * A "tel:" link opens the dialer and is not loaded; any other link or redirect is loaded
         * by the WebView itself (false).
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
           if (url.startsWith("tel:")){//如果是打电话则自动打开拨号界面，并传递电话号码
               wv_content.goBack();
               Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
               startActivity(intent);

           }
            return url.startsWith("tel:");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shows the retry layout for any load error, after the default handling runs. Only
            // click hides it again.
            no_network.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wv_content.canGoBack()) {
                wv_content.goBack();//返回上个页面
            }else{
                this.finish();//关闭当前页面
            }
            // Returning true marks the back key as handled, so the base Activity does not also run
            // its own back handling.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
