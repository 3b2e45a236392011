/*
 * Prepares the web address before the parent's initView and the share link after it. The URL extra
 * is expanded and stored under the parent's key, and once the parent has set ShareUrl it is either
 * replaced or stripped of the token.
 */
package com.taldabex.dealer;

import com.taldabex.dealer.activity.HeadWebBackFinishActivity;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.util.SharePreferencesUtils;

/**
 * Web car detail, opened with the "URL" extra (a page address, or only a car id). "SHAREDURL" is
 * the link to share and "car_name" the title until the page gives its own. It is
 * HeadWebBackFinishActivity, which reads the address from "Url".
 */
public class CarDetailWeb extends HeadWebBackFinishActivity {

    @Override
    protected void initView() {
        String urls = getIntent().getStringExtra("URL");
        // A value that does not start with http is treated as a car id: 123 becomes
        // CAR_INFO_SHARED_URL followed by 123&gfrom=android&accessToken=<token>&isCarView=viewCar.
        if (!urls.startsWith("http")) {
            urls = String.format("%s%s&gfrom=android&accessToken=%s&isCarView=viewCar", Constant.CAR_INFO_SHARED_URL, urls, SharePreferencesUtils.getAcceToken(this));
        }
        getIntent().putExtra(URL, urls);
        super.initView();
        String sharedUrl = getIntent().getStringExtra("SHAREDURL");
        // The shared link never carries the user's access token.
        ShareUrl = sharedUrl != null ? sharedUrl : ShareUrl.replaceAll("&accessToken=[^&]*", "");
        if (getIntent().getStringExtra("car_name") != null) {
            setTitleText(getIntent().getStringExtra("car_name"));
        }
    }
}
