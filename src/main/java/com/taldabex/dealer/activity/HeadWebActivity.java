/*
 * Adds a way to turn sharing off on the web screen. After the parent has set up, not_shared true
 * hides the share icon at once and installs a page client that hides it again after every finished
 * load and clears title_next's click listener.
 */
package com.taldabex.dealer.activity;

import android.view.View;
import android.webkit.WebView;

/**
 * Web page with share, opened with the "Url" extra. It is HeadWebBackFinishActivity; the extra
 * "not_shared" = "true" hides the share icon and leaves title_next without the share popup.
 */
public class HeadWebActivity extends HeadWebBackFinishActivity {

    @Override
    protected void initView() {
        super.initView();
        // Only the exact string true turns sharing off; any other value leaves it on.
        if ("true".equals(getIntent().getStringExtra("not_shared"))) {
            title_save.setVisibility(View.GONE);
            // onPageFinished of the parent shows the share icon again, so hide it after that.
            wv_content.setWebViewClient(new WebClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    title_save.setVisibility(View.GONE);
                    title_next.setOnClickListener(null);
                }
            });
        }
    }
}
