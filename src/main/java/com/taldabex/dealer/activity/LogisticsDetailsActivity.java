/*
 * Copies this screen's extras onto the ones HeadWebActivity reads before its initView runs, then
 * replaces the share link afterwards.
 */
package com.taldabex.dealer.activity;

import android.content.Intent;

/**
 * Logistics or order detail web page, opened with the "url" extra. "SHAREDURL" is the link to
 * share; "share" = "notShare" or any "not_shared" extra means no share button.
 */
public class LogisticsDetailsActivity extends HeadWebActivity {

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The lower-case url extra is copied to the parent's URL key; if url is missing, null is
        // stored there.
        intent.putExtra(URL, intent.getStringExtra("url"));
        // Any not_shared value, even false, is rewritten to true, because the parent checks only
        // for that exact string.
        if ("notShare".equals(intent.getStringExtra("share")) || intent.getStringExtra("not_shared") != null) {
            intent.putExtra("not_shared", "true");
        }
        super.initView();
        if (intent.getStringExtra("SHAREDURL") != null) {
            ShareUrl = intent.getStringExtra("SHAREDURL");
        }
    }
}
