package com.taldabex.dealer.activity;

import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.dealer.R;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * Completion handler for the dealer upload. It stores the uploaded file's URL as the business
 * licence URL on the activity's form.
 */
class UpLoadDealerActivity$9$1
  implements UpCompletionHandler
{
  final UpLoadDealerActivity$9 callback;

  UpLoadDealerActivity$9$1(UpLoadDealerActivity$9 callback)
  {
    this.callback = callback;
  }

  @Override
  public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject)
  {
    // The stored URL is Constant.QiNiuUrl with the key appended; a failed upload stores nothing.
    if (responseInfo.isOK()) {
      this.callback.activity.userForm.setBusiness_license_url(this.callback.getURL(key));
    }
    this.callback.progressHUD.dismiss();
    ToastUtil.showCenter(this.callback.activity, responseInfo.isOK() ? R.string.uploading_success : R.string.server_error, 0);
  }
}
