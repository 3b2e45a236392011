/*
 * Collects a dealer's company name, dealer name and mobile number together with a business licence
 * photo, and submits them for review. Tapping the licence image opens the album. onActivityResult
 * turns the pick into a compressed JPEG with compressToFile. upLoadImageToQiniu then requests an
 * upload token; its DealerTokenCallback starts the upload, and DealerUploadHandler writes the
 * resulting URL into userForm. commitData reads the text fields only at submit time and refuses to
 * send until that URL is set, so a photo upload must succeed first. Two separate loggers time the
 * token request and the submit.
 */
package com.taldabex.dealer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.taldabex.dealer.model.UserInfoForm;
import com.taldabex.dealer.qiniu.QiniuService;
import com.taldabex.dealer.util.DialogUtils;
import com.taldabex.dealer.util.LoggerOpeartion;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import common.retrofit.RTHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 经销商资质上传
 * <p>
 * Company, dealer name, mobile and the business licence photo. The photo is picked from the album,
 * compressed to a JPEG file and uploaded to Qiniu through DealerTokenCallback, whose completion
 * stores the URL in userForm. Extra "back": 1 (default) goes to HomeActivity after submitting,
 * 2 just closes and returns to the previous screen.
 */
public class UpLoadDealerActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Request code for the album pick; onActivityResult ignores any result that carries a
     * different code.
     */
    private static final int PICK_LICENSE = 1;

    /** 七牛上传日志，由 DealerTokenCallback 完成记录 */
    LoggerOpeartion lopQINIU;
    /**
     * Times the /dealer/data submit in commitData. It is kept apart from lopQINIU, so the submit's
     * timestamps and the token request's never share one object.
     */
    protected LoggerOpeartion lop;
    /** 提交的资料，营业执照地址由 DealerUploadHandler 写入 */
    UserInfoForm userForm = new UserInfoForm();

    /**
     * Read only in commitData, where their text is trimmed before checking.
     */
    private EditText et_company_name, et_dealer_name, et_mobile;
    private ImageView iv_business_license;
    private Button btn_submit;
    /**
     * Reassigned by each show; every callback receives the instance that was current when it was
     * created.
     */
    private ProgressHUD progressHUD;
    /**
     * Any value other than 1 only finishes the screen after a successful submit, without opening
     * HomeActivity.
     */
    private int back = 1;

    @Override
    protected void setContentView() {
        // Both loggers carry the same page name and differ only in the operation each one later
        // records.
        lop = new LoggerOpeartion(this);
        lop.setData_page("UPLOAD_DEALER");
        lopQINIU = new LoggerOpeartion(this);
        lopQINIU.setData_page("UPLOAD_DEALER");
        setContentView(R.layout.activity_upload_dealer);
        GLApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initView() {
        setTitleText("经销商认证");
        // Read once here; the submit callback later uses the stored value.
        back = getIntent().getIntExtra("back", 1);
        et_company_name = (EditText) findViewById(R.id.et_upload_company_name);
        et_dealer_name = (EditText) findViewById(R.id.et_upload_dealer_name);
        et_mobile = (EditText) findViewById(R.id.et_upload_mobile);
        iv_business_license = (ImageView) findViewById(R.id.iv_upload_business_license);
        btn_submit = (Button) findViewById(R.id.btn_upload_dealer_submit);
        iv_business_license.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the licence image and the submit button are wired to this listener.
        switch (v.getId()) {
            case R.id.iv_upload_business_license:
                Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                getAlbum.setType("image/*");
                startActivityForResult(getAlbum, PICK_LICENSE);
                break;
            case R.id.btn_upload_dealer_submit:
                commitData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a Uri does nothing, so a licence URL uploaded
        // earlier stays in userForm.
        if (requestCode == PICK_LICENSE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // compressToFile already puts the decoded picture into the licence view, so the
            // preview changes even if the upload later fails.
            File file = compressToFile(this, data.getData(), iv_business_license);
            if (file == null) {
                ToastUtil.showCenter(this, "图片读取失败，请重新选择", Toast.LENGTH_SHORT);
            } else {
                upLoadImageToQiniu(file);
            }
        }
    }

    // 上传图片到七牛
    private void upLoadImageToQiniu(File file) {
        lopQINIU.setData_operation("/commons/qiniuToken2");
        lopQINIU.setData_op_start(System.currentTimeMillis() + "");
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.uploading_picture), false, null);
        lopQINIU.setData_api_call_time(System.currentTimeMillis() + "");
        // The file travels inside the callback because the upload can only start once the token
        // has arrived. The HUD is passed along so the callback chain can dismiss it.
        RTHttpClient.create(UserService.class).getQiniuToken(new DealerTokenCallback(this, progressHUD, this, file));
    }

    /**
     * Callback for the upload-token request. On success it starts uploading the chosen file with the
     * returned token.
     */
    static class DealerTokenCallback extends CallbackSupport<QiniuToken>
    {
      /**
       * As a static nested class, it reaches the activity's logger and form only through this
       * reference.
       */
      final UpLoadDealerActivity activity;
      final File file;

      DealerTokenCallback(UpLoadDealerActivity activity, ProgressHUD progressHUD, Context context, File file)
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
        // A new QiniuService is made for each upload and the object key comes from its getKey. The
        // completion handler builds the public URL from the key it is handed.
        QiniuService qiniuService = new QiniuService(this.activity);
        qiniuService.upLoadImage(this.file, qiniuService.getKey(), token.getQiniu_token(), new DealerUploadHandler(this)
                , null);
        this.progressHUD.dismiss();
        // The end time is stamped after the upload is handed off, and then the collected data is sent.
        this.activity.lopQINIU.setData_op_end(System.currentTimeMillis() + "");
        this.activity.lopQINIU.uploadData();
      }
    }

    /**
     * Completion handler for the dealer upload. It stores the uploaded file's URL as the business
     * licence URL on the activity's form.
     */
    static class DealerUploadHandler
      implements UpCompletionHandler
    {
      /**
       * Through this reference the handler reaches the activity's form, the HUD and getURL.
       */
      final DealerTokenCallback callback;

      DealerUploadHandler(DealerTokenCallback callback)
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
        // The HUD is dismissed and a toast is shown whether or not the upload succeeded.
        this.callback.progressHUD.dismiss();
        ToastUtil.showCenter(this.callback.activity, responseInfo.isOK() ? R.string.uploading_success : R.string.server_error, Toast.LENGTH_SHORT);
      }
    }

    /**
     * Checks run in the order company, dealer, mobile, licence. The first failure shows its toast
     * and returns, so at most one message appears and no request is sent. Because the text is
     * trimmed, input made only of spaces counts as empty.
     */
    private void commitData() {
        String companyName = et_company_name.getText().toString().trim();
        String dealerName = et_dealer_name.getText().toString().trim();
        String mobile = et_mobile.getText().toString().trim();
        if (companyName.isEmpty()) {
            ToastUtil.showCenter(this, "请输入公司名称", Toast.LENGTH_SHORT);
            return;
        }
        if (dealerName.isEmpty()) {
            ToastUtil.showCenter(this, "请输入经销商名称", Toast.LENGTH_SHORT);
            return;
        }
        // The whole string must be a 1 followed by exactly ten digits. Eleven digits starting with
        // 1 pass; ten digits, a leading + or spaces inside fail.
        if (!mobile.matches("1\\d{10}")) {
            ToastUtil.showCenter(this, "请输入正确的手机号", Toast.LENGTH_SHORT);
            return;
        }
        // Only a null URL is rejected. In this activity the URL is set only by DealerUploadHandler
        // after a successful upload.
        if (userForm.getBusiness_license_url() == null) {
            ToastUtil.showCenter(this, "请上传营业执照", Toast.LENGTH_SHORT);
            return;
        }
        // These are written only after every check passes, so a rejected attempt leaves the form's
        // text fields untouched.
        userForm.setCompany_name(companyName);
        userForm.setDealer_name(dealerName);
        userForm.setMobile(mobile);

        lop.setData_operation("/dealer/data");
        lop.setData_op_start(System.currentTimeMillis() + "");
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.uploading), false, null);
        lop.setData_api_call_time(System.currentTimeMillis() + "");
        // On success, HomeActivity is opened with extra "sure" set to 1 only when back is 1, and
        // this screen finishes either way. The logger's end time is stamped after finish.
        RTHttpClient.create(UserService.class).addUserInfo(userForm, new CallbackSupport<String>(progressHUD, this) {
            @Override
            public void success(String s, Response response) {
                lop.setData_api_receive_time(System.currentTimeMillis() + "");
                progressHUD.dismiss();
                ToastUtil.showCenter(UpLoadDealerActivity.this, "提交成功，请等待审核", Toast.LENGTH_SHORT);
                if (back == 1) {
                    startActivity(new Intent(UpLoadDealerActivity.this, HomeActivity.class).putExtra("sure", 1));
                }
                finish();
                lop.setData_op_end(System.currentTimeMillis() + "");
                lop.uploadData();
            }

            @Override
            public void failure(RetrofitError error) {
                lop.setData_api_receive_time(System.currentTimeMillis() + "");
                // Error handling is left to CallbackSupport, bracketed by the receive and end
                // timestamps.
                super.failure(error);
                lop.setData_op_end(System.currentTimeMillis() + "");
                lop.uploadData();
            }
        });
    }

    /**
     * Reads the picked picture (scaled so its longer side is at most 1280 px), shows it in the
     * given view and writes it as a JPEG of at most about 150 KB. Returns null when it cannot be
     * read. The seller's upload screen uses it too.
     */
    static File compressToFile(Activity activity, Uri uri, ImageView show) {
        // An unreadable pick returns null before anything is shown or written.
        Bitmap bitmap = decodeSampled(activity, uri);
        if (bitmap == null) {
            return null;
        }
        show.setImageBitmap(bitmap);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality starts at 100 and drops by 10 while the JPEG is over 150 whole kilobytes, going
        // no lower than 10. For example, a picture that is 400 KB at 100 and 140 KB at 70 is
        // encoded at 100, 90, 80 and 70, and kept at 70. Because of integer division, 154,623
        // bytes counts as 150 and passes. Output still too large at quality 10 is kept anyway.
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > 150 && options > 10) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // Files go to an "upload" folder under DialogUtils.getFileRoot. If that folder cannot be
        // created, opening the stream throws and the method returns null.
        File dir = new File(DialogUtils.getFileRoot(activity), "upload");
        dir.mkdirs();
        // The millisecond prefix gives each pick its own file name.
        File file = new File(dir, System.currentTimeMillis() + "taldabex.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(baos.toByteArray());
            out.flush();
            // The finally block still closes the stream before this value is returned.
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes in two passes: the first reads only the size, and the second decodes with a
     * power-of-two sample so the longer side ends at most 1280. Example: for 4000×3000, the longer
     * side is tested at sample 1 (4000), 2 (2000) and 4 (1000), giving a 1000×750 bitmap. The Uri
     * is opened twice because the first decode consumes its stream.
     */
    private static Bitmap decodeSampled(Activity activity, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            int sample = 1;
            // If the size could not be read, BitmapFactory leaves -1 in the bounds. The loop then
            // ends at sample 1 and the second decode yields null.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > 1280) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
