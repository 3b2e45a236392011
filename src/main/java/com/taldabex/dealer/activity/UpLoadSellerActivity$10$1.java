package com.taldabex.dealer.activity;

import android.util.Log;

import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.dealer.R;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * Completion handler for seller uploads. It picks the form field from the request code that
 * started the upload.
 */
class UpLoadSellerActivity$10$1
  implements UpCompletionHandler
{
  final UpLoadSellerActivity$10 callback;

  UpLoadSellerActivity$10$1(UpLoadSellerActivity$10 callback)
  {
    this.callback = callback;
  }

  @Override
  public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject)
  {
    // Codes come in pairs: 1001/1004, 1002/1005 and 1003/1006. Each pair fills one card URL. Any
    // other code, or a failed upload, stores nothing, but the HUD is still dismissed and a toast
    // still shown.
    switch (responseInfo.isOK() ? callback.requestCode : 0) {
    case 1001:
    case 1004:
      callback.activity.UserSellerInfoForm.setIdentity_card_url(callback.getURL(key));
      Log.i("requestCode", callback.getURL(key));
      break;
    case 1002:
    case 1005:
      callback.activity.UserSellerInfoForm.setBusiness_card_url(callback.getURL(key));
      Log.i("requestCode", callback.getURL(key));
      break;
    case 1003:
    case 1006:
      callback.activity.UserSellerInfoForm.setEmployee_card_url(callback.getURL(key));
      Log.i("requestCode", callback.getURL(key));
      break;
    }
    callback.progressHUD.dismiss();
    ToastUtil.showCenter(callback.activity, responseInfo.isOK() ? R.string.uploading_success : R.string.server_error, 0);
  }
}
