/*
 * Builds the app's modal dialogs from layout resources: a call sheet, a logout confirmation,
 * registration choices, QR-code displays, a photo chooser, a plain message and a top banner. The
 * dialog methods create an AlertDialog, show it, then replace the window content with the inflated
 * layout, and most wire a button that dismisses it. The QR dialogs pass image work to
 * createQRCode. On a background thread, it renders or reuses a cached JPEG under getFileRoot and
 * posts the bitmap back to the UI thread.
 */
package com.taldabex.dealer.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.LoginActivity;
import com.taldabex.dealer.activity.RegisterActivity;
import com.taldabex.dealer.activity.UpLoadDealerActivity;
import com.taldabex.dealer.activity.UpLoadSellerActivity;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.bean.TimeType;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.westore.utils.QRCodeUtil;

import common.retrofit.RTHttpClient;

import java.io.File;

public class DialogUtils {


    //打电话的Dialog
    public static void showDialogs(LayoutInflater inflater,final Context context ) {
        View layout =  inflater.inflate(R.layout.dialog_call, null);
        TextView SaveInfo = (TextView)layout.findViewById(R.id.contant);
        TextView noSaveInfo = (TextView) layout.findViewById(R.id.cancel);

        final Dialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its content is set because an AlertDialog installs its own
        // content when first shown, which would overwrite a layout set earlier.
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setContentView(layout);
        Window win=dialog.getWindow();
        // Clearing the decor padding and using MATCH_PARENT width makes the sheet span the whole
        // screen width at the bottom, while the height follows the layout.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp=win.getAttributes();
        lp.width= ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        //设置点击事件
        SaveInfo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("tel:4000000000");
                        Intent intent = new Intent();
                        // ACTION_CALL places the call at once instead of opening the dialer, so it
                        // needs the CALL_PHONE permission, and without it startActivity throws a
                        // SecurityException.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(uri);
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });

        noSaveInfo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

    }

    //打电话的Dialog
    public static void showDialogs(final Context context ) {
        View layout =  View.inflate(context, R.layout.dialog_call, null);
        TextView SaveInfo = (TextView)layout.findViewById(R.id.contant);
        TextView noSaveInfo = (TextView) layout.findViewById(R.id.cancel);

        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setContentView(layout);
        Window win=dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp=win.getAttributes();
        lp.width= ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        //设置点击事件
        SaveInfo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("tel:4000000000");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(uri);
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                });

        noSaveInfo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

    }

    /**
     * Logout confirmation shown as a full-width bottom sheet; confirming opens its own editor on
     * the "userInfo" preferences file.
     */
    public static void showChangeDialogs(LayoutInflater inflater, final Context context, final SharedPreferences.Editor editors) {
        View layout =  inflater.inflate(R.layout.dialog_login, null);
        TextView outLogin = (TextView)layout.findViewById(R.id.out_login);
        TextView cancelOut = (TextView)layout.findViewById(R.id.cancel_out);

        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setContentView(layout);
        Window win=dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp=win.getAttributes();
        lp.width= ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        //设置点击事件
        outLogin.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences preferences = context.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // Writing "not-valid" means later reads through getAcceToken see the same
                        // value as when no token was ever saved.
                        editor.putString("refresh_token", "not-valid");
                        editor.putString("access_token", "not-valid");
                        editor.commit();
                        // Clears the stored cart and also resets Constant.CARTS, so the cart is
                        // emptied both in preferences and in memory before the HTTP client is
                        // re-initialised.
                        SharePreferencesUtils.deleteCart(context);
                        RTHttpClient.init(Constant.URL_BASE_TEST, context);
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                        GLApplication.getInstance().exit();
                        dialog.dismiss();
                    }
                });

        cancelOut.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

    }

    /**
     * Centred dialog offering seller or dealer registration; one listener serves all three buttons
     * and branches on the clicked view's id.
     */
    public static void showRegistryDialog(LayoutInflater inflater, final Context context){

        View view=inflater.inflate(R.layout.dialog_mine_authorization,null);
        TextView seller_registry=(TextView)view.findViewById(R.id.seller_registry);
        TextView dealer_registry=(TextView)view.findViewById(R.id.dealer_registry);
        TextView cancel_registry=(TextView)view.findViewById(R.id.cancel_registry);
        final Dialog dialog=new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(view);
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.seller_registry:
                        // The seller form is opened with status "NEW" and the dealer form with
                        // back set to 1; how those extras are used is up to the receiving
                        // activities.
                        context.startActivity(new Intent(context, UpLoadSellerActivity.class)
                                .putExtra("status", "NEW"));
                        dialog.dismiss();
                        break;
                    case R.id.dealer_registry:
                        context.startActivity(new Intent(context, UpLoadDealerActivity.class)
                                .putExtra("back", 1));
                        dialog.dismiss();
                        break;
                    case R.id.cancel_registry:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        seller_registry.setOnClickListener(listener);
        dealer_registry.setOnClickListener(listener);
        cancel_registry.setOnClickListener(listener);
    }


    /**
     * Reuses the generic reminder layout with registration text; only the cancel and finish
     * buttons get listeners, and finish opens RegisterActivity with a "test" extra of "true".
     */
    public static void showRegistryConfirmDialog(LayoutInflater inflater, final Context context){

        View view=inflater.inflate(R.layout.dialog_reminder,null);
        TextView dialog_textview=(TextView)view.findViewById(R.id.dialog_textview);
        TextView dialog_reminder_cancel=(TextView)view.findViewById(R.id.dialog_reminder_cancel);
        TextView dialog_reminder_finish=(TextView)view.findViewById(R.id.dialog_reminder_finish);
        dialog_textview.setText("请您先去注册！");
        dialog_reminder_cancel.setText("取消");
        dialog_reminder_finish.setText("去注册");
        final Dialog dialog=new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(view);
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.dialog_reminder_finish:
                        context.startActivity(new Intent(context, RegisterActivity.class).putExtra("test", "true"));
                        dialog.dismiss();
                        break;
                    case R.id.dialog_reminder_cancel:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        dialog_reminder_cancel.setOnClickListener(listener);
        dialog_reminder_finish.setOnClickListener(listener);
    }

    /**
     * Shows a shop QR code. The bitmap is produced on a background thread, so the dialog can
     * appear before the image is set; the ImageView is filled in later by a UI-thread callback.
     */
    public static void alertQRCodeDialogs(final Activity context, final String text, String comName){
        View layout =   View.inflate(context, R.layout.dialog_qr_code, null);

        // With a null name, tv_com_name keeps the text from the layout.
        if(comName != null){
            TextView tv = (TextView)layout.findViewById(R.id.tv_com_name);
            tv.setText(comName);
        }

        final Dialog dialog = new AlertDialog.Builder(context).create();

        final View view = layout.findViewById(R.id.iv_qr_content);
        createQRCode(text, view, R.drawable.dianpu, context);

        // Blocks the calling thread for 200 ms before the dialog appears. The dialog code sits in
        // finally, so it also runs when the sleep is interrupted, and the catch's return only
        // takes effect after it.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }finally {
            dialog.show();
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setContentView(layout);
            layout.findViewById(R.id.ibtn_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Same flow as alertQRCodeDialogs, with a black car-detail caption and a different logo passed
     * to the QR renderer.
     */
    public static void alertQRCodeDialogsForCarDetail(final Activity context, final String text, String name){
        View layout =   View.inflate(context, R.layout.dialog_qr_code, null);

        if(name != null){
            TextView tv = (TextView)layout.findViewById(R.id.tv_com_name);
            tv.setText(name);
        }

        TextView tv_lable = (TextView)layout.findViewById(R.id.tv_lable);
        tv_lable.setText("扫描二维码，查看车辆详情");
        tv_lable.setTextColor(Color.parseColor("#000000"));

        final Dialog dialog = new AlertDialog.Builder(context).create();

        final View view = layout.findViewById(R.id.iv_qr_content);
        createQRCode(text, view, R.mipmap.qr_code_car_logo_ico, context);

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return;
        }finally {
            dialog.show();
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setContentView(layout);
            layout.findViewById(R.id.ibtn_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Photo chooser. The caller's listener receives only the clicked view, not the dialog, so this
     * method does not close the dialog on that tap. Window padding and width stay at their
     * defaults here, unlike the call and logout sheets.
     */
    public static void showChangePhotoDialogs(LayoutInflater inflater, final Context context, final View.OnClickListener onclick) {
        View layout =  inflater.inflate(R.layout.dialog_photo, null);
        TextView takePhoto = (TextView)layout.findViewById(R.id.photo_in_local);
        TextView cancelOut = (TextView)layout.findViewById(R.id.cancel_out_photo);

        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setContentView(layout);
        //设置点击事件
        takePhoto.setOnClickListener(onclick);

        cancelOut.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

    }
    /**
     * Centred message with a single OK button that dismisses it.
     */
    public static void showMessageDialogs(Context context,String message){
        View layout =   View.inflate(context, R.layout.dialog_simple, null);

        TextView tv_msg = (TextView)layout.findViewById(R.id.tv_msg);
        tv_msg.setText(message);

        TextView tv_ok = (TextView)layout.findViewById(R.id.tv_ok);

        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(layout);
        tv_ok.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Renders text as a QR JPEG of 230 dp square with logoIco, or reuses an earlier file, then
     * shows it in v, which must be an ImageView or the cast fails. The work runs on a new thread,
     * and only setImageBitmap is posted back with runOnUiThread.
     */
    private static void createQRCode(final String text, View v, final int logoIco, final Activity activity) {
        final View view = v;
        new Thread(new Runnable() {
            // This field initialiser runs when the Runnable is constructed, on the calling thread.
            // '/', ':' and '.' become '_' so the text forms a single file name, e.g. "a.b/c:d"
            // gives root + separator + "qr_a_b_c_d.jpg".
            String path = String.format("%s%sqr_%s.jpg", getFileRoot(activity)
                    , File.separator
                    , text.replace("/", "_").replace(":", "_").replace(".", "_"));

            @Override
            public void run() {
                ICache cache = (ICache) new GLCacheProxy(new ICacheImpl(activity)).getProxy();
                // Cache entries are given a lifetime of 9999 days, so once a file is generated it
                // is reused for later dialogs with the same text.
                cache.setCacheTime(9999, TimeType.day);
                // The file is reused only when the cache reports the path usable and the file is
                // still on disk; otherwise the image is generated again.
                if (cache.cacheAble(path) && new File(path).isFile()) {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((ImageView) view).setImageBitmap(BitmapFactoryInstrumentation.decodeFile(path));
                        }
                    });
                    return;
                }
                boolean result = QRCodeUtil.createQRImage(text, DensityUtils.dip2px(activity, 230), DensityUtils.dip2px(activity, 230)
                        , BitmapFactoryInstrumentation.decodeResource(activity.getResources(), logoIco), path);

                if (result) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((ImageView) view).setImageBitmap(BitmapFactoryInstrumentation.decodeFile(path));
                        }
                    });
                    // Only a successful generation is recorded in the cache; a failed one records
                    // nothing.
                    cache.saveData(path, path);
                }

            }

        }).start();
    }

    /**
     * Prefers the app-specific external files directory when storage is mounted.
     * getExternalFilesDir can still return null, and then, as when storage is unmounted, the
     * internal files directory is used.
     */
    public static String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Shows the barrage layout pinned to the top; no listener is attached here, so closing it is
     * left to the dialog's default cancel behaviour.
     */
    public static void ShowBarrage(Context context){
        View layout =   View.inflate(context, R.layout.barrage, null);
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.getWindow().setContentView(layout);

    }
}
