package com.taldabex.dealer.activity;

import android.content.Context;

import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.model.QiniuToken;
import com.taldabex.dealer.qiniu.QiniuService;

import java.io.File;

import retrofit.client.Response;

/**
 * Callback for the upload-token request. On success it starts uploading the chosen file with the
 * returned token.
 */
class UpLoadDealerActivity$9 extends CallbackSupport<QiniuToken>
{
  final UpLoadDealerActivity activity;
  final File file;

  UpLoadDealerActivity$9(UpLoadDealerActivity activity, ProgressHUD progressHUD, Context context, File file)
  {
    super(progressHUD,context);
    this.activity = activity;
    this.file = file;
  }

  /**
   * This is the public address of an uploaded object. The key is appended directly to the base
   * URL, so the base must already end with any separator it needs.
   */
  final String getURL(String key)
  {
    return Constant.QiNiuUrl + key;
  }

  @Override
  public void success(QiniuToken token, Response response)
  {
    // Timestamps are recorded as millisecond strings.
    this.activity.lopQINIU.setData_api_receive_time(System.currentTimeMillis() + "");
    QiniuService qiniuService = new QiniuService(this.activity);
    qiniuService.upLoadImage(this.file, qiniuService.getKey(), token.getQiniu_token(), new UpLoadDealerActivity$9$1(this)
            , null);
    this.progressHUD.dismiss();
    // The end time is stamped after the upload is handed off, and then the collected data is sent.
    this.activity.lopQINIU.setData_op_end(System.currentTimeMillis() + "");
    this.activity.lopQINIU.uploadData();
  }
}
