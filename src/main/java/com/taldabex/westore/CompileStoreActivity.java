/*
 * Lets the user edit a shop's profile and its photos, then saves the changes to the server.
 * initData fetches the store info and the photo list, fills the views and takes snapshots of both.
 * The edit screens for each field and for the photo list return through onActivityResult and
 * change storeInfo and photoList in place. commitData posts storeInfo, deletes the images removed
 * in the editor and uploads each local photo to Qiniu storage before posting its address; the
 * activity closes once the last counted upload reports back. The avatar follows its own pick,
 * crop, compress, save and upload path, and the up flag blocks saving while that upload runs.
 */
package com.taldabex.westore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.taldabex.app.ui.util.LogUtils;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.ShopService;
import com.taldabex.dealer.backend.UserService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.bean.TimeType;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.dealer.enums.ImageSize;
import com.taldabex.dealer.json.StoreInfo;
import com.taldabex.dealer.model.QiniuToken;
import com.taldabex.dealer.qiniu.QiniuService;
import com.taldabex.dealer.util.LoggerOpeartion;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.westore.adapter.AddStorePhotoAdapter;
import com.taldabex.westore.bean.AddCarPhoto;
import com.taldabex.westore.bean.ImgIdDelete;
import com.taldabex.westore.bean.ShopCover;
import com.taldabex.westore.bean.ShopNotCover;
import com.taldabex.westore.bean.StorePhotoInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import common.retrofit.RTHttpClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CompileStoreActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * 门店信息
     */
    private StoreInfo storeInfo = null;
    /**
     * Row views bound in initView; their clicks all go through onClick, which tells them apart by
     * view id.
     */
    private LinearLayout llt_re_up_load,llt_compile_address,llt_compile_notice;
    private RelativeLayout compName,compPhone,compPhoto;
    private ImageView iv_pic;
    /**
     * Photo list as last returned by the photo editor (request 106), or the one built on load;
     * null until the photos load. It is compared with myListImg to detect unsaved changes and
     * walked on save to find local files.
     */
    private AddCarPhoto photoList;
    private TextView tv_compile_address, tv_compile_notice,textPhoto,textCompName, textPhone;
    private RelativeLayout mine_title;

    /**
     * 系统版本是否为 KitKat (API 19) 及以上
     */
    final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    /**
     * 从相册中取或拍摄来的照片保存在临时的文件中
     */
    Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");
    private static final int PHOTO_ALBUM_REQUEST = 2; // 从相册取得图片
    private static final int PHOTO_MY_CUT = 4; // 自己剪切头像
    /**
     * Server photo data from getStorePhoto; while it is null the photo row opens the editor with
     * no list.
     */
    private StorePhotoInfo storePhotoInfo;
    /**
     * Cache proxy that keeps entries for 365 days; onDestroy writes to it under the key
     * mystorephoto.
     */
    private ICache cache;
    /**
     * Photo list as loaded. Index 0 is the cover, then come the non-cover image URLs, then the
     * add-icon resource id when there are fewer than five non-cover images. It mixes Strings with
     * an Integer, so checks against the icon use equals on the resource id.
     */
    private List<Object>myListImg;
    /**
     * Wraps the loaded list and is passed to the photo editor under the extra "myList".
     */
    private AddCarPhoto myPhoto;
    /**
     * Text of storeInfo taken when the store info loads. Back navigation compares the current
     * toString against it; it is set together with storeInfo, so it is non-null whenever storeInfo
     * is.
     */
    private String firstStoreInfo = null;
    /**
     * Ids kept in step with myListImg: index 0 holds the shop id, then one image id per non-cover
     * photo. Passed to the editor, and ids deleted there are removed on return.
     */
    private List<String> imgId;
    /**
     * Shop id from the photo data, sent with every non-cover photo that is posted after upload.
     */
    private String shopId;
    private ShopCover shopCover;
    private ShopNotCover shopnotCover;
    /**
     * False while an avatar upload is running; onNextClick refuses to save until the upload's
     * complete or failure callback sets it back to true.
     */
    private boolean up = true;

    /**
     * Each logger collects the operation name and its start, call, receive and end times for one
     * kind of request, and sends them with uploadData.
     */
    protected LoggerOpeartion lop;
    //上传图片
    protected LoggerOpeartion lopQINIU;
    protected LoggerOpeartion lopQINIU2;
    protected LoggerOpeartion lopStorePhoto;
    protected LoggerOpeartion lopUploadPhoto;
    protected LoggerOpeartion lopPhoto;
    /**
     * Creates the loggers, all tagged with the same page, inflates the layout and registers the
     * activity with the application. Then wires the no-data retry button: offline it keeps the
     * error view; online it hides the view and reloads.
     */
    @Override
    protected void setContentView() {
        lop = new LoggerOpeartion(CompileStoreActivity.this);
        lop.setData_page("EDIT_VDIAN");

        lopStorePhoto = new LoggerOpeartion(CompileStoreActivity.this);
        lopStorePhoto.setData_page("EDIT_VDIAN");

        lopQINIU = new LoggerOpeartion(CompileStoreActivity.this);
        lopQINIU.setData_page("EDIT_VDIAN");

        lopUploadPhoto = new LoggerOpeartion(CompileStoreActivity.this);
        lopUploadPhoto.setData_page("EDIT_VDIAN");

        lopPhoto = new LoggerOpeartion(CompileStoreActivity.this);
        lopPhoto.setData_page("EDIT_VDIAN");

        lopQINIU2 = new LoggerOpeartion(CompileStoreActivity.this);
        lopQINIU2.setData_page("EDIT_VDIAN");

        setContentView(R.layout.activity_compile_store);

        GLApplication.getInstance().addActivity(this);

        noDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!VerifitionUtil.isNetworkAvailable(context)) {
                    loadError(true);
                } else {
                    loadError(false);
                    initData();
                }
            }
        });
    }

    @Override
    protected void initView() {
        setTitleText("编辑微店");
        title_next.setText("保存");
        myListImg = new LinkedList<>();
        imgId = new ArrayList<>();
        // The static deletion list is shared with the photo editor; clearing it keeps ids from an
        // earlier visit from being deleted by commitData.
        AddStorePhotoAdapter.imgIdList = null;
        myPhoto = new AddCarPhoto();
        // Calls go through the proxy that GLCacheProxy builds around the real cache.
        cache = (ICache) new GLCacheProxy(new ICacheImpl(this)).getProxy();
        cache.setCacheTime(365L,TimeType.day);
        // Unsaved changes are detected three ways: the store text differs from the snapshot, the
        // photo count differs, or the photo lists differ. Any of these opens the leave dialog;
        // otherwise the screen closes.
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storeInfo != null && !firstStoreInfo.equals(storeInfo.toString())) {
                    showDialogInfo();
                } else if (photoList != null && photoList.getList().size()!=myListImg.size()){
                    showDialogInfo();
                } else if (photoList!=null&&!photoList.getList().equals(myListImg)) {
                    showDialogInfo();
                } else {
                    finish();
                }
            }
        });
        llt_re_up_load = (LinearLayout) findViewById(R.id.llt_re_up_load);
        llt_compile_address = (LinearLayout) findViewById(R.id.llt_compile_address);
        llt_compile_notice = (LinearLayout) findViewById(R.id.llt_compile_notice);

        tv_compile_address = (TextView) findViewById(R.id.tv_compile_address);
        tv_compile_notice = (TextView) findViewById(R.id.tv_compile_notice);
        compName = (RelativeLayout) findViewById(R.id.relaticelayout_comp_name);
        compPhoto = (RelativeLayout) findViewById(R.id.relativelayout_photo);
        textPhoto = (TextView) findViewById(R.id.text_photo);
        textCompName = (TextView) findViewById(R.id.text_comp_name);
        compPhone = (RelativeLayout) findViewById(R.id.relativelayout_phone);
        textPhone = (TextView) findViewById(R.id.text_phone);


        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        mine_title = (RelativeLayout) findViewById(R.id.mine_title);

        mine_title.setOnClickListener(this);

        llt_re_up_load.setOnClickListener(this);
        llt_compile_address.setOnClickListener(this);
        llt_compile_notice.setOnClickListener(this);
        compPhone.setOnClickListener(this);
        compPhoto.setOnClickListener(this);
        compName.setOnClickListener(this);

        // When offline, nothing loads and storeInfo stays null. The text rows then ignore clicks
        // and saving shows the network error.
        if (VerifitionUtil.isNetworkAvailable(this)) {
            initData();
        }


    }

    /**
     * Shared progress dialog; each show replaces it, so a later dismiss acts on the most recent
     * one.
     */
    private ProgressHUD progressHUD = null;
    /**
     * Starts two requests at once: store info with a progress dialog, and photos without one.
     * Their callbacks fill different fields, so they may finish in either order.
     */
    private void initData() {
        lop.setData_operation("/shop/info");
        lop.setData_op_start(System.currentTimeMillis()+"");
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.loading), true, null);
        ShopService service = RTHttpClient.create(ShopService.class);
        lop.setData_api_call_time(""+System.currentTimeMillis());
        service.getStoreInfo(new CallbackSupport<StoreInfo>(progressHUD, this) {
            @Override
            public void success(StoreInfo data, Response response) {
                lop.setData_api_receive_time(""+System.currentTimeMillis());
                // A null body only records timing; storeInfo stays null, so editing and saving
                // remain blocked.
                if (data == null) {
                    lop.setData_op_end(System.currentTimeMillis()+"");
                    lop.uploadData();
                } else {
                    storeInfo = data;
                    // Snapshot of the loaded state; the unsaved-change check compares against it.
                    firstStoreInfo = data.toString();
                    if (data.getUserIconUrl() != null && !data.getUserIconUrl().isEmpty()) {
                        // Adds the size suffix from ImageSize to the icon URL before loading it
                        // into iv_pic.
                        ImageLoader.getInstance().displayImage(data.getUserIconUrl() + ImageSize.size_200X133.getValue(), iv_pic);
                        llt_re_up_load.setVisibility(View.GONE);
                    } else {
                        llt_re_up_load.setVisibility(View.GONE);
                    }
                    // Each text view shows the server value, and an empty value clears the view.
                    if (!data.getAddress().isEmpty()) {
                        tv_compile_address.setText(data.getAddress());
                    } else {
                        tv_compile_address.setText("");
                    }
                    if (!data.getAnnouncement().isEmpty()) {
                        tv_compile_notice.setText(data.getAnnouncement());
                    } else {
                        tv_compile_notice.setText("");
                    }
                    if (!data.getName().isEmpty()) {
                        textCompName.setText(data.getName());
                    } else {
                        textCompName.setText("");
                    }
                    if (!data.getMobile().isEmpty()) {
                        textPhone.setText(data.getMobile());
                    } else {
                        textPhone.setText("");
                    }
                    progressHUD.dismiss();

                    lop.setData_op_end(System.currentTimeMillis()+"");
                    lop.uploadData();
                }
            }
        });

        lopStorePhoto.setData_operation("/shop/info");
        lopStorePhoto.setData_op_start(System.currentTimeMillis()+"");
        lopStorePhoto.setData_api_call_time(""+System.currentTimeMillis());

        // Uses no progress dialog, so it adds nothing to the loading indicator.
        service.getStorePhoto(new CallbackSupport<StorePhotoInfo>(this) {
            @Override
            public void success(StorePhotoInfo storePhotoInfos, Response response) {
                lopStorePhoto.setData_api_receive_time(""+System.currentTimeMillis());
                if (storePhotoInfos != null) {
                    storePhotoInfo = storePhotoInfos;
                    shopId = storePhotoInfo.getShop_id();
                    // Example: cover "c" with non-cover images a and b gives myListImg [c, a, b,
                    // icon] and imgId [shopId, idA, idB].
                    myListImg.add(0, storePhotoInfo.getShopCover());
                    imgId.add(0, storePhotoInfo.getShop_id());
                    for (int i = 0; i < storePhotoInfo.getNoShopCover().size(); i++) {
                        myListImg.add(i+1,storePhotoInfo.getNoShopCover().get(i).getImage_url_app());
                        imgId.add(i + 1, storePhotoInfo.getNoShopCover().get(i).getImage_id());

                    }
                    // The add icon is appended only while fewer than five non-cover images exist,
                    // so the list holds at most six real photos.
                    if (storePhotoInfo.getNoShopCover().size()<5) {
                        myListImg.add(R.drawable.iconfont_tianjia);
                    }
                    photoList = new AddCarPhoto(myListImg);
                    myPhoto = new AddCarPhoto(myListImg);


                    // Photo count shown on the row. A size of 0 or 1 shows nothing, and a trailing
                    // add icon is not counted. Example: [c, a, b, icon] shows "3"; [c, a1..a5]
                    // shows "6".
                    if (photoList.getList().size()==1||photoList.getList().size()==0){
                        textPhoto.setText("");
                    }else {
                        if (photoList.getList().get(photoList.getList().size()-1).equals(R.drawable.iconfont_tianjia)){
                            textPhoto.setText(photoList.getList().size()-1+"");
                        }else {
                            textPhoto.setText(photoList.getList().size()+"");
                        }

                    }


                    lopStorePhoto.setData_op_end(System.currentTimeMillis()+"");
                    lopStorePhoto.uploadData();
                }
            }
        });
    }

    /**
     * Saves the edited store text first. Only after that succeeds does it delete removed images
     * and upload local photos. The screen closes at once when there is nothing to upload;
     * otherwise the last upload callback closes it.
     */
    private void commitData() {
        // Without loaded store info (e.g. opened offline) there is nothing to save. A null or
        // empty name is rejected before any request is made.
        if (storeInfo == null) {
            ToastUtil.showCenter(this, R.string.network_error, Toast.LENGTH_SHORT);
        } else if (storeInfo.getName() == null) {
            ToastUtil.showCenter(this, "微店名称不能为空", Toast.LENGTH_SHORT);
        } else {
            if (storeInfo.getName().equals("")) {
                ToastUtil.showCenter(this, "微店名称不能为空", Toast.LENGTH_SHORT);
            } else {
                lop.setData_operation("/shop/info");
                lop.setData_op_start(System.currentTimeMillis()+"");
                progressHUD = ProgressHUD.show(this, getResources().getString(R.string.uploading), true, null);
                ShopService service = RTHttpClient.create(ShopService.class);
                lop.setData_api_call_time(""+System.currentTimeMillis());
                // A failure here leaves every image change unsent and the screen open, so the user
                // can retry.
                service.compileStoreInfo(storeInfo, new CallbackSupport<String>(progressHUD, this) {

                    @Override
                    public void success(String data, Response response) {
                        lop.setData_api_receive_time(""+System.currentTimeMillis());
                        // The counters must start at zero before the loop below counts local
                        // images. Otherwise the finish check in the upload callback would wait for
                        // uploads that were never started.
                        UPLOAD_SIZE = 0;
                        FINISH_SIZE = 0;
                        /**删除单张图片**/
                        if (AddStorePhotoAdapter.imgIdList != null) {
                            for (int len = 0; len < AddStorePhotoAdapter.imgIdList.size(); len++) {
                                LogUtils.e("imgIdlist,删除=" + AddStorePhotoAdapter.imgIdList.get(len).getImageId());
                                getDeleteImg(AddStorePhotoAdapter.imgIdList.get(len).getImageId());
                            }
                        }
                        /**上传图片**/
                        if (photoList == null) {
                            getBackPath();
                            progressHUD.dismiss();
                        } else if (photoList!= null && photoList.getList().equals(myListImg)) {
                            getBackPath();
                            progressHUD.dismiss();
                        } else {
                            if (photoList.getList().size()==1){
                                getBackPath();
                                progressHUD.dismiss();
                            }else {
                                for(int len=0;len<photoList.getList().size();len++){
                                    if (photoList.getList().get(len).toString().contains("http://")||photoList.getList().get(len).toString().contains("https://")){
                                        Log.e("carAdd","---"+photoList.getList().get(len).toString());
                                    }else{
                                        if (photoList.getList().get(len).equals(R.drawable.iconfont_tianjia)||photoList.getList().get(len).toString().contains("http://")&&photoList.getList().get(len).toString().contains("https://")){
                                        }else {
                                            UPLOAD_SIZE++;
                                            upLoadImageToQiniu(len,shopId,photoList.getList().get(len).toString());
                                        }
                                    }
                                }
                                // Every entry was remote or the icon, so there is nothing to wait
                                // for.
                                if (UPLOAD_SIZE==0){
                                    getBackPath();
                                    progressHUD.dismiss();
                                }
                            }

                        }
                        // The end time is recorded when the uploads start, not when they finish.
                        lop.setData_op_end(System.currentTimeMillis()+"");
                        lop.uploadData();
                    }

                    // Closes the progress dialog and shows a network error; the edits stay in
                    // memory, so saving can be tried again.
                    @Override
                    public void failure(RetrofitError error) {
                        lop.setData_api_receive_time(System.currentTimeMillis()+"");
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        ToastUtil.showCenter(CompileStoreActivity.this, R.string.network_error, Toast.LENGTH_SHORT);
                        lop.setData_op_end(System.currentTimeMillis()+"");
                        lop.uploadData();
                    }
                });
            }
        }
    }
    /**
     * Deletes one image by id. Only success is logged, and it uses the same logger as the store
     * request.
     */
    public void getDeleteImg(String img_id) {
        lop.setData_operation("/car/img/{imgId}");
        lop.setData_op_start(System.currentTimeMillis()+"");
        ShopService service = RTHttpClient.create(ShopService.class);
        lop.setData_api_call_time(""+System.currentTimeMillis());
        service.getDelete(img_id, new CallbackSupport<String>(progressHUD, context) {
            @Override
            public void success(String s, Response response) {
                lop.setData_api_receive_time(""+System.currentTimeMillis());
                lop.setData_op_end(System.currentTimeMillis()+"");
                lop.uploadData();
            }
        });
    }
    /**
     * Confirms the save with a toast and closes the screen. Each path through the save ends here.
     */
    private void getBackPath() {
        ToastUtil.showCenter(this, R.string.keep_success, Toast.LENGTH_SHORT);
        this.finish();

    }

    /**
     * The text rows open CompileStoreAddressActivity or CompileStoreNoticeActivity with the
     * current value. Their results come back as request codes 102 to 105. Every text row ignores
     * clicks while storeInfo is null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_suibian:
                initData();
                break;
            case R.id.relaticelayout_comp_name:
                if (storeInfo == null) break;
                // The name travels in the "address" extra, and request 104 reads it back from the
                // same key.
                startActivityForResult(new Intent(this, CompileStoreAddressActivity.class)
                        .putExtra("address", storeInfo.getName()).
                                putExtra("type", "微店名称"), 104);
                break;
            case R.id.relativelayout_photo:
                // The current list, the loaded list and the ids are passed only when the photo
                // data has a cover or any non-cover image; otherwise the editor opens with no
                // data.
                if (storePhotoInfo != null) {
                    if (storePhotoInfo.getNoShopCover().size()!=0||!storePhotoInfo.getShopCover().equals("")){
                        // The cast works because initView creates imgId as an ArrayList.
                        startActivityForResult(new Intent(this, AddStorePhotoActivity.class)
                                .putExtra("img",photoList).putExtra("myList",myPhoto)
                                .putStringArrayListExtra("imgId", (ArrayList<String>) imgId), 106);
                    }else {
                        startActivityForResult(new Intent(this, AddStorePhotoActivity.class), 106);
                    }

                } else {
                    startActivityForResult(new Intent(this, AddStorePhotoActivity.class), 106);
                }
                break;
            case R.id.mine_title:
                showChangePhotoDialogs();
                break;
            case R.id.relativelayout_phone:
                if (storeInfo == null) break;
                // The extra "tags" with the value "number" goes only with the phone field.
                startActivityForResult(new Intent(this, CompileStoreAddressActivity.class)
                        .putExtra("address", storeInfo.getMobile()).
                                putExtra("tags", "number").
                                putExtra("type", "电话"), 105);
                break;
            case R.id.llt_compile_address:
                if (storeInfo == null) break;
                startActivityForResult(new Intent(this, CompileStoreAddressActivity.class)
                        .putExtra("address", storeInfo.getAddress()).
                                putExtra("type", "地址"), 102);
                break;
            case R.id.llt_compile_notice:
                if (storeInfo == null) break;
                startActivityForResult(new Intent(this, CompileStoreNoticeActivity.class)
                        .putExtra("announcement", storeInfo.getAnnouncement()), 103);
                break;
            case R.id.llt_re_up_load:
                showChangePhotoDialogs();
                break;
        }
    }

    /**
     * Saving is refused while up is false, that is, while the avatar upload is still running.
     */
    @Override
    protected void onNextClick() {
        if (up) {
            commitData();
        } else {
            ToastUtil.showCenter(this, "请确认图片上传完成", Toast.LENGTH_SHORT);
        }
    }

    ///////////////////////以下是关于图片的内容//////////////////////////

    /**
     * 从相册中选取
     */
    private void selectPhoto() {
                // The picked image comes back in onActivityResult under PHOTO_ALBUM_REQUEST.
                Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                getAlbum.setType("image/*");
                startActivityForResult(getAlbum, PHOTO_ALBUM_REQUEST); // 从相册取得头像
    }


    /**
     * Shows a full-width panel at the bottom with a pick-from-album option and a cancel option.
     * Both options close the dialog.
     */
    public void showChangePhotoDialogs() {

        View layout = getLayoutInflater().inflate(R.layout.dialog_photo, null);
        TextView takePhoto = (TextView) layout.findViewById(R.id.photo_in_local);
        TextView cancelOut = (TextView) layout.findViewById(R.id.cancel_out_photo);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        // Gravity, content and size are set on the window after show(), once the dialog window
        // exists.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setContentView(layout);

        Window win = dialog.getWindow();
        // Zero padding on the decor view and a MATCH_PARENT width let the panel span the whole
        // screen width.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
                dialog.dismiss();
            }
        });

        cancelOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Results are told apart only by requestCode. resultCode is logged but not checked, so each
     * case decides by looking at data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("CompileStoreActivity", "111-----" + resultCode);

        switch (requestCode) {

            case PHOTO_ALBUM_REQUEST: // 从相册中获得图片
                Log.d("CompileStoreActivity", "101-----");
                if (data != null) {
                    System.out.println("11================");
                    // The picked image URI goes to the crop screen, whose result returns as
                    // PHOTO_MY_CUT.
                    Intent it = new Intent(this, MyClipImageActivity.class);
                    it.setData(data.getData());
                    startActivityForResult(it, PHOTO_MY_CUT);
                }
                break;

            case PHOTO_MY_CUT: // 截图后返回的图片
                Log.d("自定义裁剪", "-----ok");
                if (data != null) {
                    try {
                        // Decodes the cropped image, shows it as the avatar, then compresses it
                        // and hands it to saveMyBitmap. The timestamp in the file name gives each
                        // crop its own file.
                        Bitmap photo = BitmapFactoryInstrumentation.decodeStream(getContentResolver().openInputStream(data.getData()));
                        iv_pic.setImageBitmap(photo);
                        llt_re_up_load.setVisibility(View.GONE);

                        saveMyBitmap(System.currentTimeMillis() + "taldabex", compressImage(photo));
                        if (photo.isRecycled()) {
                            photo.recycle();
                            System.gc();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no crop result, the album picker opens again.
                    selectPhoto();
                }

                break;
            // Requests 102 to 105 each write the edited value into storeInfo and its view. The
            // unsaved-change check later notices the change through storeInfo.toString.
            case 102:
                Log.d("CompileStoreActivity", "102-----");
                if (storeInfo != null) {
                    storeInfo.setAddress(data.getStringExtra("address"));
                    if (!storeInfo.getAddress().isEmpty()) {
                        tv_compile_address.setText(storeInfo.getAddress());
                    } else {
                        tv_compile_address.setText("");
                    }
                }
                break;
            case 103:
                Log.d("CompileStoreActivity", "103-----");
                if (storeInfo != null) {
                    storeInfo.setAnnouncement(data.getStringExtra("announcement"));
                    if (!storeInfo.getAnnouncement().isEmpty()) {
                        tv_compile_notice.setText(storeInfo.getAnnouncement());
                    } else {
                        tv_compile_notice.setText("");
                    }
                }
                break;
            case 104:
                Log.d("CompileStoreActivity", "104-----");
                if (storeInfo != null) {
                    storeInfo.setName(data.getStringExtra("address"));
                    if (!storeInfo.getName().isEmpty()) {
                        textCompName.setText(storeInfo.getName());
                    } else {
                        textCompName.setText("");
                    }
                }
                break;
            case 105:
                Log.d("CompileStoreActivity", "105-----");
                if (storeInfo != null) {
                    storeInfo.setMobile(data.getStringExtra("address"));
                    if (!storeInfo.getMobile().isEmpty()) {
                        textPhone.setText(storeInfo.getMobile());
                    } else {
                        textPhone.setText("");
                    }
                }
                break;
            case 106:
                // The editor returns its list under the "list" extra, which replaces photoList.
                // The count text follows the same rule as on load.
                photoList = (AddCarPhoto) data.getSerializableExtra("list");
                // The photos deleted so far leave imgId too, so it keeps lining up with photoList
                // on the next visit to the editor.
                for (ImgIdDelete deleted : AddStorePhotoAdapter.imgIdList) {
                    imgId.remove(deleted.getImageId());
                }
                if (photoList.getList().size()==1||photoList.getList().size()==0){
                    textPhoto.setText("");
                }else {
                    if (photoList.getList().get(photoList.getList().size()-1).equals(R.drawable.iconfont_tianjia)){
                        textPhoto.setText(photoList.getList().size()-1+"");
                    }else {
                        textPhoto.setText(photoList.getList().size()+"");
                    }

                }

                break;
        }
    }

    /**
     * Applies the same three-way unsaved-change check as the title back arrow. The back key is
     * always consumed, whether the dialog opens or the screen closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.e("微店信息", firstStoreInfo + ",,,,," + "storeInfo = " + storeInfo);
            if (storeInfo != null && !firstStoreInfo.equals(storeInfo.toString())) {
                showDialogInfo();
            }else if (photoList != null && photoList.getList().size()!=myListImg.size()){
                showDialogInfo();
            }
            else if (photoList!=null&&!photoList.getList().equals(myListImg)) {
                showDialogInfo();
            }
            else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Asks before leaving with unsaved edits. Cancel closes the dialog; confirm finishes the
     * activity without saving.
     */
    private void showDialogInfo() {
        View layout = getLayoutInflater().inflate(R.layout.dialog_store_info, null);
        TextView cancelGo = (TextView) layout.findViewById(R.id.cancel_go);
        TextView sureNoGo = (TextView) layout.findViewById(R.id.sure_go);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(layout);

        cancelGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        sureNoGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Writes the bitmap as a PNG into the app's internal files directory and uploads that file.
     * The upload starts only if the flush succeeds, and the stream is closed afterwards in either
     * case. A PNG ignores the quality value of 100.
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) {
        File f = new File(getFilesDir(), bitName + ".png");
        try {
            f.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showCenter(this, "图片保存失败", Toast.LENGTH_SHORT);
            return;
        }
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            fOut.flush();
            /** 上传图片 **/
            upLoadImageToQiniu(f);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 上传图片到七牛
    private void upLoadImageToQiniu(final File file) {
        lopQINIU2.setData_operation("/commons/qiniuToken2");
        lopQINIU2.setData_op_start(System.currentTimeMillis()+"");

        // Blocks saving until the upload callback or the token failure sets up back to true.
        up = false;
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.uploading_picture), false, null);
        UserService service = RTHttpClient.create(UserService.class);
        lopQINIU2.setData_api_call_time(""+System.currentTimeMillis());
        service.getQiniuToken(new CallbackSupport<QiniuToken>(progressHUD, this) {

            // The public image address is Constant.QiNiuUrl followed by the storage key.
            private String getURL(String key) {
                return Constant.QiNiuUrl + key;
            }

            @Override
            public void success(QiniuToken token, Response response) {
                lopQINIU2.setData_api_receive_time(""+System.currentTimeMillis());
                QiniuService qiniuService = new QiniuService(CompileStoreActivity.this);
                // Uploads under a key from QiniuService.getKey(); the handler runs later, when
                // storage answers.
                qiniuService.upLoadImage(file, qiniuService.getKey(), token.getQiniu_token(), new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // Storing the new avatar address changes storeInfo, so leaving afterwards
                        // without saving asks for confirmation. A failed upload stores nothing.
                        if (info.isOK()) {
                            storeInfo.setUserIconUrl(getURL(key));
                        }
                        up = true;
                        progressHUD.dismiss();
                        ToastUtil.showCenter(CompileStoreActivity.this, info.isOK() ? R.string.uploading_success : R.string.network_error, Toast.LENGTH_SHORT);
                    }
                }, null);
                // The end time marks the start of the upload, not its completion.
                lopQINIU2.setData_op_end(System.currentTimeMillis()+"");
                lopQINIU2.uploadData();
            }

            @Override
            public void failure(RetrofitError error) {
                // Clears the upload flag, so a failed token request does not block saving.
                lopQINIU2.setData_api_receive_time(""+System.currentTimeMillis());
                super.failure(error);
                up = true;
                lopQINIU2.setData_op_end(System.currentTimeMillis()+"");
                lopQINIU2.uploadData();
            }

        });
    }

    /**
     * Number of local photos whose upload the current save has started; set to zero before each
     * save counts them.
     */
    private int UPLOAD_SIZE = 0;
    /**
     * Uploads one local photo from the list. index says where it sits, and itemId is the shop id
     * used for non-cover posts. On success the stored address is posted and written back into the
     * list, and the last photo to finish closes the screen.
     */
    private void upLoadImageToQiniu(final Integer i,final String itemId,final String path) {
        lopQINIU.setData_operation("/commons/qiniuToken2");
        lopQINIU.setData_op_start(System.currentTimeMillis()+"");

        UserService service = RTHttpClient.create(UserService.class);
        lopQINIU.setData_api_call_time(""+System.currentTimeMillis());
        service.getQiniuToken(new CallbackSupport<QiniuToken>(progressHUD, this) {
            private String getURL(String key) {
                return Constant.QiNiuUrl + key;
            }

            @Override
            public void success(QiniuToken token, Response response) {
                lopQINIU.setData_api_receive_time(""+System.currentTimeMillis());
                QiniuService qiniuService = new QiniuService(CompileStoreActivity.this);
                qiniuService.upLoadImage(path, qiniuService.getKey(), token.getQiniu_token(), new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // A failed upload is not counted: the save stays unfinished, the error is
                        // shown, and the photo stays local for the next save.
                        if (!info.isOK()) {
                            progressHUD.dismiss();
                            ToastUtil.showCenter(CompileStoreActivity.this, R.string.network_error, Toast.LENGTH_SHORT);
                            return;
                        }
                        // Example: two local photos give UPLOAD_SIZE 2. The first success makes
                        // FINISH_SIZE 1, so nothing happens; the second makes it 2, so the screen
                        // closes.
                        FINISH_SIZE++;
                        if (!photoList.getList().get(i).equals(R.drawable.iconfont_tianjia) && !photoList.getList().get(i).toString().contains("http://") || !photoList.getList().get(i).equals(R.drawable.iconfont_tianjia) && !photoList.getList().get(i).toString().contains("https://")) {
                            // Index 0 is the cover and is posted as the cover; every other index
                            // is posted as a non-cover photo with the shop id.
                            if (i==0){
                                upLoadCoverPhoto(getURL(key));
                            }else {
                                upLoadPhoto(itemId,getURL(key));
                            }
                            // Now on the server, so a later save does not post it again.
                            photoList.getList().set(i, getURL(key));
                        }
                        // The activity closes only after every counted local upload has reported
                        // back. Both counters are reset on each save.
                        if (UPLOAD_SIZE == FINISH_SIZE) {
                            // getBackPath shows a toast and finishes the activity, so it is posted
                            // to the UI thread. The cover and photo posts started above are not
                            // awaited.
                            CompileStoreActivity.this.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    getBackPath();
                                    progressHUD.dismiss();
                                }
                            });

                        }
                    }
                }, null);

                lopQINIU.setData_op_end(System.currentTimeMillis()+"");
                lopQINIU.uploadData();

            }
        });
    }
    /**
     * Number of local photo uploads that have succeeded in the current save.
     */
    private int FINISH_SIZE = 0;
    /**
     * Posts the cover address. A non-empty "imgItem" extra on the launching intent replaces the
     * uploaded address.
     */
    public void upLoadCoverPhoto(String imgUrl){
        lopUploadPhoto.setData_operation("/shop/shopCoverPost");
        lopUploadPhoto.setData_op_start(System.currentTimeMillis()+"");

        shopCover = new ShopCover();
        shopCover.setShopCover(imgUrl);
        if(getIntent().getStringExtra("imgItem")!=null&&!getIntent().getStringExtra("imgItem").isEmpty()){
            shopCover.setShopCover(getIntent().getStringExtra("imgItem"));
        }
        ShopService service = RTHttpClient.create(ShopService.class);
        lopUploadPhoto.setData_api_call_time(""+System.currentTimeMillis());
        service.getAddStorePhoto(shopCover, new CallbackSupport<String>(this) {
            @Override
            public void success(String s,Response response) {
                lopUploadPhoto.setData_api_receive_time(""+System.currentTimeMillis());

                lopUploadPhoto.setData_op_end(System.currentTimeMillis()+"");
                lopUploadPhoto.uploadData();
            }
        });
    }
    /**
     * Posts one non-cover photo with the shop id and its stored address. It uses the same service
     * method as the cover post, but with a ShopNotCover body.
     */
    public void upLoadPhoto(String shop_id,String imgUrl) {
        lopPhoto.setData_operation("/shop/noShopCoverPost");
        lopPhoto.setData_op_start(System.currentTimeMillis()+"");

        shopnotCover = new ShopNotCover();
        shopnotCover.setShop_id(shop_id);
        shopnotCover.setImage_url_app(imgUrl);
        ShopService service = RTHttpClient.create(ShopService.class);
        lopPhoto.setData_api_call_time(""+System.currentTimeMillis());
        service.getAddStorePhoto(shopnotCover, new CallbackSupport<String>(this) {
            @Override
            public void success(String s,Response response) {
                lopPhoto.setData_api_receive_time(""+System.currentTimeMillis());

                lopPhoto.setData_op_end(System.currentTimeMillis()+"");
                lopPhoto.uploadData();
            }
        });

    }


    // 压缩图片（质量压缩）
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // The size check comes before each pass, and the quality used lags by one step. Example: a
        // 400 KB result at 100 is compressed again at 100, then at 90, then at 80, stopping once
        // the result is 150 KB or less. Because of the integer division, anything under 151 × 1024
        // = 154,624 bytes passes.
        int options = 100;
        while (baos.toByteArray().length / 1024 > 150) { // 循环判断如果压缩后图片是否大于150kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decoding gives a bitmap of the same size whose pixels carry the JPEG quality loss.
        return BitmapFactoryInstrumentation.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
    }

    /**
     * Before the cache is written, the base class runs its own onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stores a one-entry list holding only the add-icon id under "mystorephoto", replacing
        // whatever list that key held before.
        List<Object> chears = new LinkedList<>();
        chears.add(R.drawable.iconfont_tianjia);
        cache.saveData("mystorephoto",chears);
    }
}
