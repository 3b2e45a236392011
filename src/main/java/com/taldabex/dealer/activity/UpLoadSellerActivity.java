/*
 * Collects a seller's identity card, business card and employee card photos and submits them for
 * review. Each image view opens the album with its own request code. onActivityResult maps the
 * code back to that view and reuses the dealer screen's compressToFile. upLoadImageToQiniu carries
 * the code through SellerTokenCallback into SellerUploadHandler, which stores the URL in the
 * matching form field. Unless this is a first registration, getSaleInfo may replace the whole form
 * with the server's copy, and later uploads and the submit then work on that object. commitData
 * sends the form only when all three URLs are non-empty.
 */
package com.taldabex.dealer.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.UserService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.model.QiniuToken;
import com.taldabex.dealer.qiniu.QiniuService;
import com.taldabex.dealer.util.LoggerOpeartion;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import common.retrofit.RTHttpClient;

import java.io.File;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 销售人员资质上传
 * <p>
 * Identity card, business card and employee card photos. Each is picked from the album (request
 * codes 1001, 1002, 1003), compressed to a JPEG file and uploaded to Qiniu through
 * SellerTokenCallback, whose completion stores the URL in the matching field of
 * UserSellerInfoForm. Extras: "back" (1, default: go to HomeActivity after submitting; 2: just
 * close) and "status" ("NEW" for a first registration; otherwise the earlier data is loaded).
 */
public class UpLoadSellerActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Each code ties a pick result to its image view and, after the upload, to its form field.
     */
    private static final int PICK_IDENTITY_CARD = 1001;
    private static final int PICK_BUSINESS_CARD = 1002;
    private static final int PICK_EMPLOYEE_CARD = 1003;

    /** 七牛上传日志，由 SellerTokenCallback 完成记录 */
    LoggerOpeartion lopQINIU;
    /**
     * Used in turn by getSaleInfo and commitData; each sets its own operation name before timing.
     */
    protected LoggerOpeartion lop;
    /** 提交的资料，三张证件的地址由 SellerUploadHandler 写入 */
    com.taldabex.dealer.model.UserSellerInfoForm UserSellerInfoForm = new com.taldabex.dealer.model.UserSellerInfoForm();

    private ImageView iv_identity_card, iv_business_card, iv_employee_card;
    private Button btn_submit;
    private ProgressHUD progressHUD;
    /**
     * Any value other than 1 only finishes the screen after a successful submit, without opening
     * HomeActivity.
     */
    private int back = 1;

    @Override
    protected void setContentView() {
        lop = new LoggerOpeartion(this);
        lop.setData_page("UPLOAD_SELLER");
        lopQINIU = new LoggerOpeartion(this);
        lopQINIU.setData_page("UPLOAD_SELLER");
        setContentView(R.layout.activity_upload_seller);
        GLApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initView() {
        setTitleText("销售人员认证");
        back = getIntent().getIntExtra("back", 1);
        iv_identity_card = (ImageView) findViewById(R.id.iv_upload_identity_card);
        iv_business_card = (ImageView) findViewById(R.id.iv_upload_business_card);
        iv_employee_card = (ImageView) findViewById(R.id.iv_upload_employee_card);
        btn_submit = (Button) findViewById(R.id.btn_upload_seller_submit);
        iv_identity_card.setOnClickListener(this);
        iv_business_card.setOnClickListener(this);
        iv_employee_card.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        // A first registration has nothing to show; otherwise (e.g. after a rejection) the data
        // sent before is loaded so only the wrong photos need replacing.
        if (!"NEW".equals(getIntent().getStringExtra("status"))) {
            // A missing "status" extra also counts as not new, so the earlier data is requested.
            getSaleInfo();
        }
    }

    /**
     * Loads the seller's previous submission. Only success is handled here; failure is left to
     * CallbackSupport.
     */
    private void getSaleInfo() {
        lop.setData_operation("/dealer/saleInfo");
        lop.setData_op_start(System.currentTimeMillis() + "");
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.loading), true, null);
        lop.setData_api_call_time(System.currentTimeMillis() + "");
        RTHttpClient.create(UserService.class).getSaleInfo(
                new CallbackSupport<com.taldabex.dealer.model.UserSellerInfoForm>(progressHUD, this) {
            @Override
            public void success(com.taldabex.dealer.model.UserSellerInfoForm data, Response response) {
                lop.setData_api_receive_time(System.currentTimeMillis() + "");
                // A null body keeps the current form and shows nothing.
                if (data != null) {
                    // The whole object is replaced, so URLs already stored in the old form give
                    // way to the server's values.
                    UserSellerInfoForm = data;
                    showImage(data.getIdentity_card_url(), iv_identity_card);
                    showImage(data.getBusiness_card_url(), iv_business_card);
                    showImage(data.getEmployee_card_url(), iv_employee_card);
                }
                progressHUD.dismiss();
                lop.setData_op_end(System.currentTimeMillis() + "");
                lop.uploadData();
            }
        });
    }

    /**
     * Both null and "" count as empty; a string of spaces does not.
     */
    private static boolean isEmpty(String url) {
        return url == null || url.isEmpty();
    }

    private void showImage(String url, ImageView view) {
        if (!isEmpty(url)) {
            // Empty URLs are skipped, so the view keeps whatever it showed before.
            ImageLoader.getInstance().displayImage(url, view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_upload_identity_card:
                pickPhoto(PICK_IDENTITY_CARD);
                break;
            case R.id.iv_upload_business_card:
                pickPhoto(PICK_BUSINESS_CARD);
                break;
            case R.id.iv_upload_employee_card:
                pickPhoto(PICK_EMPLOYEE_CARD);
                break;
            case R.id.btn_upload_seller_submit:
                commitData();
                break;
        }
    }

    private void pickPhoto(int requestCode) {
        Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getAlbum.setType("image/*");
        startActivityForResult(getAlbum, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a Uri are dropped before the request code is looked
        // at.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        ImageView show;
        switch (requestCode) {
            case PICK_IDENTITY_CARD:
                show = iv_identity_card;
                break;
            case PICK_BUSINESS_CARD:
                show = iv_business_card;
                break;
            case PICK_EMPLOYEE_CARD:
                show = iv_employee_card;
                break;
            default:
                // Codes other than the three picks get only the super call above.
                return;
        }
        // The shared static helper from UpLoadDealerActivity decodes the picture, previews it in
        // the chosen view and writes the JPEG.
        File file = UpLoadDealerActivity.compressToFile(this, data.getData(), show);
        if (file == null) {
            ToastUtil.showCenter(this, "图片读取失败，请重新选择", Toast.LENGTH_SHORT);
        } else {
            // The request code goes along so the finished upload fills the right card field.
            upLoadImageToQiniu(file, requestCode);
        }
    }

    // 上传图片到七牛，requestCode 决定写入哪个证件地址
    private void upLoadImageToQiniu(File file, int requestCode) {
        lopQINIU.setData_operation("/commons/qiniuToken2");
        lopQINIU.setData_op_start(System.currentTimeMillis() + "");
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.uploading_picture), false, null);
        lopQINIU.setData_api_call_time(System.currentTimeMillis() + "");
        // The file and the code travel inside the callback, since the upload can only start once
        // the token arrives.
        RTHttpClient.create(UserService.class).getQiniuToken(
                new SellerTokenCallback(this, progressHUD, this, file, requestCode));
    }

    /**
     * Token callback for seller uploads. It carries requestCode so the completion handler knows which
     * card field the uploaded file fills.
     */
    static class SellerTokenCallback extends CallbackSupport<QiniuToken>
    {
      /**
       * As a static nested class, it reaches the activity's logger and form only through this
       * reference.
       */
      final UpLoadSellerActivity activity;
      final File file;
      /**
       * One of the PICK_ codes, chosen in onActivityResult; SellerUploadHandler switches on it.
       */
      final int requestCode;

      SellerTokenCallback(UpLoadSellerActivity activity, ProgressHUD progressHUD, Context context, File file, int requestCode)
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
        // A new QiniuService is made for each upload and the key comes from its getKey. The
        // handler builds the URL from the key it is handed on completion.
        QiniuService qiniuService = new QiniuService(this.activity);
        qiniuService.upLoadImage(this.file, qiniuService.getKey(), token.getQiniu_token(), new SellerUploadHandler(this)    , null);
        progressHUD.dismiss();
        activity.lopQINIU.setData_op_end(System.currentTimeMillis() + "");
        activity.lopQINIU.uploadData();
      }
    }

    /**
     * Completion handler for seller uploads. It picks the form field from the request code that
     * started the upload.
     */
    static class SellerUploadHandler
      implements UpCompletionHandler
    {
      /**
       * Through this reference the handler reaches the request code, the HUD, getURL and the
       * activity's form.
       */
      final SellerTokenCallback callback;

      SellerUploadHandler(SellerTokenCallback callback)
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
        case PICK_IDENTITY_CARD:
        case 1004:
          // Writes to whichever form object the activity holds at completion time, which may be
          // the one getSaleInfo loaded.
          callback.activity.UserSellerInfoForm.setIdentity_card_url(callback.getURL(key));
          Log.i("requestCode", callback.getURL(key));
          break;
        case PICK_BUSINESS_CARD:
        case 1005:
          callback.activity.UserSellerInfoForm.setBusiness_card_url(callback.getURL(key));
          Log.i("requestCode", callback.getURL(key));
          break;
        case PICK_EMPLOYEE_CARD:
        case 1006:
          callback.activity.UserSellerInfoForm.setEmployee_card_url(callback.getURL(key));
          Log.i("requestCode", callback.getURL(key));
          break;
        }
        // The HUD is dismissed and a toast shown for every outcome, including codes that stored
        // nothing.
        callback.progressHUD.dismiss();
        ToastUtil.showCenter(callback.activity, responseInfo.isOK() ? R.string.uploading_success : R.string.server_error, Toast.LENGTH_SHORT);
      }
    }

    /**
     * Checks the identity, business and employee card URLs in that order; the first missing one
     * shows its toast and returns. There are no text fields, so the form goes out as it stands,
     * including anything getSaleInfo loaded.
     */
    private void commitData() {
        if (isEmpty(UserSellerInfoForm.getIdentity_card_url())) {
            ToastUtil.showCenter(this, "请上传身份证照片", Toast.LENGTH_SHORT);
            return;
        }
        if (isEmpty(UserSellerInfoForm.getBusiness_card_url())) {
            ToastUtil.showCenter(this, "请上传名片照片", Toast.LENGTH_SHORT);
            return;
        }
        if (isEmpty(UserSellerInfoForm.getEmployee_card_url())) {
            ToastUtil.showCenter(this, "请上传工牌照片", Toast.LENGTH_SHORT);
            return;
        }

        lop.setData_operation("/dealer/saleData");
        lop.setData_op_start(System.currentTimeMillis() + "");
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.uploading), false, null);
        lop.setData_api_call_time(System.currentTimeMillis() + "");
        // On success, HomeActivity is opened with "sure" set to 1 only when back is 1, and the
        // screen finishes either way. On failure, error handling is left to CallbackSupport
        // between the receive and end timestamps.
        RTHttpClient.create(UserService.class).addSellerUserInfo(UserSellerInfoForm, new CallbackSupport<String>(progressHUD, this) {
            @Override
            public void success(String s, Response response) {
                lop.setData_api_receive_time(System.currentTimeMillis() + "");
                progressHUD.dismiss();
                ToastUtil.showCenter(UpLoadSellerActivity.this, "提交成功，请等待审核", Toast.LENGTH_SHORT);
                if (back == 1) {
                    startActivity(new Intent(UpLoadSellerActivity.this, HomeActivity.class).putExtra("sure", 1));
                }
                finish();
                lop.setData_op_end(System.currentTimeMillis() + "");
                lop.uploadData();
            }

            @Override
            public void failure(RetrofitError error) {
                lop.setData_api_receive_time(System.currentTimeMillis() + "");
                super.failure(error);
                lop.setData_op_end(System.currentTimeMillis() + "");
                lop.uploadData();
            }
        });
    }
}
