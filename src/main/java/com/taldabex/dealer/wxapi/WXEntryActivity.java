/*
 * Handles the reply that comes back after a share, turns its error code into a string resource,
 * shows it as a centered long toast and closes the activity. The two post methods each build a
 * ShopService client through RTHttpClient and send a share record, ignoring the reply body. onResp
 * calls neither of them.
 */
package com.taldabex.dealer.wxapi;

import android.util.Log;
import android.widget.Toast;

import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.dealer.R;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.ShopService;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import common.retrofit.RTHttpClient;

import retrofit.client.Response;

public class WXEntryActivity extends WXCallbackActivity {
	@Override
	public void onResp(BaseResp baseResp) {
		int result = 0;
		switch (baseResp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Log.e("输出分享成功","------");
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		// result always holds a resource id by this point, because the default branch covers every
		// code other than success, cancel and denial. The toast therefore never receives 0.
		ToastUtil.showCenter(WXEntryActivity.this, result, Toast.LENGTH_LONG);
		finish();
	}

	public void postShopShared() {
		ShopService service = RTHttpClient.create(ShopService.class);
		service.postShopShared("", new CallbackSupport<String>(WXEntryActivity.this) {

			@Override
			public void success(String s, Response response) {
			}
		});
	}

	public void postShopCarShared(String car_shop_id, String type) {
		ShopService service = RTHttpClient.create(ShopService.class);
		service.postShopCarShared("", car_shop_id, type, new CallbackSupport<String>(WXEntryActivity.this) {

			@Override
			public void success(String s, Response response) {
			}
		});
	}
}
