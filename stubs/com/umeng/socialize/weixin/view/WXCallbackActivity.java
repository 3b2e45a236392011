// Stand-in for the Umeng social SDK's WXCallbackActivity: when started with a WeChat response in
// its extras (the WeChat SDK's "_wxapi_baseresp_*" keys), it hands that response to onResp.
// Otherwise it does nothing.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the intent that created the activity is read; the SDK also handles later intents
        // through onNewIntent.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("_wxapi_baseresp_errcode")) {
            BaseResp resp = new BaseResp();
            resp.errCode = extras.getInt("_wxapi_baseresp_errcode");
            resp.errStr = extras.getString("_wxapi_baseresp_errstr");
            resp.transaction = extras.getString("_wxapi_baseresp_transaction");
            onResp(resp);
        }
    }

    public void onResp(BaseResp resp) {
    }
}
