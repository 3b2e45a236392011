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
 * Token callback for seller uploads. It carries requestCode so the completion handler knows which
 * card field the uploaded file fills.
 */
class UpLoadSellerActivity$10 extends CallbackSupport<QiniuToken>
{
  final UpLoadSellerActivity activity;
  final File file;
  final int requestCode;

  UpLoadSellerActivity$10(UpLoadSellerActivity activity, ProgressHUD progressHUD, Context context, File file, int requestCode)
  {
    super(progressHUD,context);
    this.activity = activity;
    this.file = file;
    this.requestCode = requestCode;
  }

  /**
   * The key is appended directly to Constant.QiNiuUrl with no separator added.
   */
  final String getURL(String key)
  {
    return Constant.QiNiuUrl + key;
  }

  @Override
  public void success(QiniuToken token, Response response)
  {
    // Timestamps are millisecond strings. The end time is stamped after the upload is handed off,
    // then uploadData sends them.
    this.activity.lopQINIU.setData_api_receive_time(System.currentTimeMillis() + "");
    QiniuService qiniuService = new QiniuService(this.activity);
    qiniuService.upLoadImage(this.file, qiniuService.getKey(), token.getQiniu_token(), new UpLoadSellerActivity$10$1(this)    , null);
    progressHUD.dismiss();
    activity.lopQINIU.setData_op_end(System.currentTimeMillis() + "");
    activity.lopQINIU.uploadData();
  }
}
