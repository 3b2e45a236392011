/*
 * Crops a picked image to a given proportion and returns the crop as a saved JPEG. initView gives
 * ClipImageLayout the proportion and the image Uri. The title bar's confirm button runs
 * onNextClick, which clips, writes the file under the app's file root and finishes with the
 * result.
 */
package com.taldabex.westore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.util.DialogUtils;
import com.taldabex.westore.bean.Proportion;
import com.taldabex.westore.view.ClipImageLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪页面
 * <p>
 * In: the picked image as the intent data Uri, "requestCode" (int, echoed back) and "proportion"
 * (Proportion name, default WIDTH_HEIGHT_DEFAULT). Confirm saves the crop as a JPEG and returns
 * RESULT_OK with the file Uri as data plus "path" and "requestCode"; back returns RESULT_CANCELED
 * without data.
 */
public class MyClipImageActivity extends BaseTitleActivity {

    private ClipImageLayout clipImageLayout;
    /**
     * This is echoed back unchanged in the result extras; it is 0 when the caller gave none.
     */
    private int requestCode;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_my_clip_image);
        GLApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initView() {
        setTitleText("裁剪图片");
        title_next.setText("确定");
        clipImageLayout = (ClipImageLayout) findViewById(R.id.clip_image_layout);

        requestCode = getIntent().getIntExtra("requestCode", 0);
        String proportion = getIntent().getStringExtra("proportion");
        // Proportion.valueOf throws IllegalArgumentException for a name that is none of the enum's
        // constants.
        clipImageLayout.setmProportion(proportion != null
                ? Proportion.valueOf(proportion) : Proportion.WIDTH_HEIGHT_DEFAULT);

        Uri uri = getIntent().getData();
        // Without a data Uri, no image is loaded into the layout.
        if (uri != null) {
            clipImageLayout.setImg(this, uri);
        }
    }

    @Override
    protected void onNextClick() {
        Bitmap bitmap = clipImageLayout.clip();
        // A null crop ends the screen with RESULT_CANCELED and a toast, so no empty file is
        // written.
        if (bitmap == null) {
            ToastUtil.showCenter(this, "图片读取失败，请重新选择", Toast.LENGTH_SHORT);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File dir = new File(DialogUtils.getFileRoot(this), "clip");
        // The result of mkdirs is ignored. A folder that cannot be created surfaces as an
        // IOException from the stream below.
        dir.mkdirs();
        // Millisecond names give each crop its own file, so earlier crops are not overwritten.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality is 90 on a scale of 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showCenter(this, "图片保存失败", Toast.LENGTH_SHORT);
            setResult(RESULT_CANCELED);
            finish();
            return;
        } finally {
            // The stream is closed on every path, including the early return from the catch block.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file))
                .putExtra("path", file.getAbsolutePath())
                .putExtra("requestCode", requestCode));
        finish();
    }
}
