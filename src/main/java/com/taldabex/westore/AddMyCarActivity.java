/*
 * Shows a dealer's car form, either empty for a new car or filled from the server for an existing
 * one, and sends it back on submit. initView picks the mode from the "tag" and "carAdd" extras and
 * loads an existing car through getCarData. Brand, color and photo choices come back as extras on
 * a new intent; onNewIntent stores that intent and onStart copies its extras into the shared id
 * fields and views. getSubmit calls upLoadData, which posts the form and then deletes removed
 * images, registers remote photos, and pushes local files to Qiniu before registering them,
 * leaving through getBackPath once every upload has completed. The back key and the title back
 * button compare the form with the loaded copy in amendCarData and ask before discarding changes.
 */
package com.taldabex.westore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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
import com.taldabex.dealer.constant.PurchaseMethod;
import com.taldabex.dealer.json.AddImageInfo;
import com.taldabex.dealer.model.QiniuToken;
import com.taldabex.dealer.qiniu.QiniuService;
import com.taldabex.dealer.util.LoggerOpeartion;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.westore.adapter.AddPhotoAdapter;
import com.taldabex.westore.bean.AddCarInfo;
import com.taldabex.westore.bean.AddCarPhoto;
import com.taldabex.westore.bean.AmendCarData;
import com.taldabex.westore.bean.AmendCarDataImg;
import com.taldabex.westore.bean.AmendCarDataItems;
import com.taldabex.westore.bean.AmendCarDataPackages;
import com.taldabex.westore.bean.PackagesAndItemsForm;
import com.taldabex.westore.bean.UploadCarCoverPhoto;
import com.taldabex.westore.bean.UploadCarPhoto;
import com.taldabex.westore.view.EditInputFilter;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 添加我的车辆（删除与修改）
 */
public class AddMyCarActivity extends BaseTitleActivity {

    /**
     * Value of the "tag" extra that puts the screen in car-management mode (TAG true), where
     * car_id is read and the car is loaded.
     */
    public static final String CARMANAGE = "0";//从车辆管理跳转
    public static final String ADDBUTTON = "1";
    /**
     * Mark for showReminderDialogs that turns it into the delete confirmation; confirming calls
     * getDeleteData.
     */
    public static final String NEXT = "2";//删除按钮
    /**
     * Mark for the discard-edits prompt; showReminderDialogs treats any mark other than NEXT this
     * way, and confirming only finishes the screen.
     */
    public static final String BACK = "3";//返回键
    //车型
    @InjectView(R.id.my_store_car_rel)
    protected RelativeLayout addCar;
    @InjectView(R.id.my_store_car)
    protected TextView addTvCar;
    //外观内饰
    @InjectView(R.id.my_store_color_rel)
    protected RelativeLayout addColor;
    @InjectView(R.id.my_store_color)
    protected TextView addTvColor;
    //配置
    @InjectView(R.id.my_store_configuration_rel)
    protected RelativeLayout addConfiguration;
    @InjectView(R.id.my_store_configuration_text)
    protected TextView addConfigContent;
    /**
     * Shown and hidden together with addConfigContent whenever the configuration text is set or
     * cleared.
     */
    @InjectView(R.id.add_car_text_v5)
    protected TextView addCarV5;
    //照片
    @InjectView(R.id.my_store_photo_rel)
    protected RelativeLayout addPhoto;
    @InjectView(R.id.my_store_photo)
    protected TextView addPhotoText;
    //所在地
    @InjectView(R.id.add_car_city_edit)
    protected EditText putCity;
    //其他说明
    @InjectView(R.id.my_store_edittext)
    protected EditText other_option;
    //提交按钮
    @InjectView(R.id.add_car_submit_button)
    protected Button submitCar;
    //进口车与国产车
    @InjectView(R.id.rgp_style)
    protected RadioGroup rgpStyle;
    @InjectView(R.id.my_store_radio_1)
    protected RadioButton my_store_radio_1;
    @InjectView(R.id.my_store_radio_2)
    protected RadioButton my_store_radio_2;
    /**
     * Shows the option count as "N项", or "请选择" when the count is zero.
     */
    @InjectView(R.id.my_store_configuration)
    protected TextView my_store_configuration;
    //价格
    @InjectView(R.id.my_store_car_price_edit)
    protected EditText priceEdit;
    //热门车
    @InjectView(R.id.my_store_hot_car_rel)
    RelativeLayout my_hot_car;
    @InjectView(R.id.hot_car_icon_check)
    CheckBox hotBox;

    /**
     * Taken from the "car_id" extra in management mode; used to load the car, to delete it, and as
     * car_id in the submit body when editing.
     */
    private String car_id;
    /**
     * Baseline copy of the loaded car. The back checks compare against it, SelectConfig receives
     * it, setChangedData rewrites its option lists, and initColor nulls it when the model changes.
     */
    public AmendCarData amendCarData;//修改回调数据
    private String brand_id;
    private String series_id;
    private String model_id;
    /**
     * Color ids are null before any selection and become empty strings after initColor; the back
     * checks call equals on them in edit mode.
     */
    private String i_id;
    private String e_id;
    private AddCarInfo addCarInfo;
    private UploadCarCoverPhoto uploadCarCoverPhoto;
    private UploadCarPhoto uploadCarPhoto;
    private String series_name;
    private String brand_name;
    private String model_desc;
    private String e_name;
    private String i_name;
    /**
     * Configuration picker; built in getCarData for a loaded car or on first open in
     * getAddConfiguration, and nulled by initColor so the next open is built for the new model.
     */
    private SelectConfig config;
    private String package_ids;
    private String item_ids;
    /**
     * Server image ids in the same order as the server URLs in myListImg; passed to
     * AddPhotoActivity as "imgId".
     */
    private List<String> imgId;
    /**
     * One HUD shared by every request here; each new request replaces the reference, so a later
     * dismiss closes the newest HUD.
     */
    ProgressHUD progressHUD = null;
    /**
     * Holds a PurchaseMethod enum name, not its display text; DOMESTIC until the radio group or a
     * loaded car changes it.
     */
    private String rgp_style;
    /**
     * Photos as currently chosen: entry 0 is the cover, and the list may end with the add-icon
     * drawable id. It stays null for a new car until a "list" extra arrives.
     */
    private AddCarPhoto photoList;
    /**
     * Server image URLs in server order, with the add-icon drawable id appended as the last
     * element; empty for a new car.
     */
    private List<Object> myListImg = new LinkedList<>();
    /**
     * Wraps the loaded list; passed to AddPhotoActivity as "myList" only outside carAdd mode.
     */
    private AddCarPhoto myPhoto;
    /**
     * Ids actually sent on submit; filled by setPackageForm on load and by notifyPackageUI after a
     * non-empty selection, and cleared by initColor.
     */
    private PackagesAndItemsForm packagesForm;
    /**
     * Configuration read by notifyPackageUI; getCarData seeds it from the loaded car and initColor
     * clears it.
     */
    public PackagesAndItemsForm packages;
    /**
     * Id returned by the submit response; every photo registration and Qiniu upload of that submit
     * is attached to it.
     */
    private String carId;
    private boolean TAG; //true为修改，false为添加
    /**
     * Cache written in onDestroy; the proxy wraps ICacheImpl and keeps entries for 365 days.
     */
    private ICache cache;
    private List<Integer> listPagId;
    private List<Integer> listItemId;
    /**
     * Configuration text as loaded, compared with addConfigContent's text to spot a configuration
     * change; stays empty for a new car.
     */
    private String updatePackage = "";
    /**
     * Non-null when a "carAdd" extra arrived. Submit then uses creator source "TALDABEX", every
     * http(s) photo is registered for the new car, and saving returns to CarManageActivity.
     */
    private String carAddCool;
    /**
     * Timing log: each request sets its operation name, start, call and receive times and end
     * time, then uploadData sends the record.
     */
    protected LoggerOpeartion lop;

    @Override
    protected void setContentView() {
        // Created first because every request method writes to it.
        lop=new LoggerOpeartion(this);
        lop.setData_page("ADD_OR_EDIT_CAR_DETAILS");
        setContentView(R.layout.activity_add_mycar);
        GLApplication.getInstance().addActivity(this);
        // Retry button: offline keeps the error view up, otherwise the error view is cleared and
        // the car is fetched again.
        noDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!VerifitionUtil.isNetworkAvailable(context)) {
                    loadError(true);
                } else {
                    loadError(false);
                /*重新加载*/
                    getCarData();
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Must run before any bound field is used below, starting with priceEdit.
        ButterKnife.inject(this, this);
        cache = (ICache) new GLCacheProxy(new ICacheImpl(this)).getProxy();
        cache.setCacheTime(365, TimeType.day);
        // Every price keystroke passes through EditInputFilter before it reaches priceEdit.
        InputFilter[] filters = {new EditInputFilter(this)};
        priceEdit.setFilters(filters);
        // Lets the remark field scroll its own text inside a scrolling parent.
        other_option.setOnTouchListener(onTouch);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TAG && model_id != null) {
                    if (amendCarData != null && model_id.equals(amendCarData.getModel_id())) {
                        if (amendCarData.getImg_url().size() == photoList.getList().size() - 1) {
                            if (e_id.equals(amendCarData.getE_id())
                                    && i_id.equals(amendCarData.getI_id())
                                    && rgp_style.equals(amendCarData.getPurchase_method_en())
                                    && priceEdit.getText().toString().trim().equals(amendCarData.getPrice())
                                    && putCity.getText().toString().trim().equals(amendCarData.getCurrent_region())
                                    && other_option.getText().toString().trim().equals(amendCarData.getRemark())
                                    && photoList.getList().toString().contains("file://") == false
                                    && updatePackage.equals(addConfigContent.getText().toString().trim())
                                    && amendCarData.getIs_hot_cars() == hotBox.isChecked()) {

                                finish();
                            } else {
                                showReminderDialogs(BACK);
                            }
                        } else {
                            showReminderDialogs(BACK);
                        }
                    } else {
                        showReminderDialogs(BACK);
                    }

                } else if (model_id == null && e_id == null && i_id == null && packagesForm == null
                        && rgp_style.equals(PurchaseMethod.DOMESTIC.name()) && priceEdit.getText().toString().trim().equals("")
                        && putCity.getText().toString().trim().equals("") && other_option.getText().toString().trim().equals("")
                        && photoList == null) {
                    finish();

                } else if (model_id == null) {
                    finish();
                } else {
                    showReminderDialogs(BACK);
                }

            }
        });
        /*获取radioMyStyle选中哪一个radioButton*/
        rgp_style = PurchaseMethod.DOMESTIC.name();
        rgpStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The purchase method comes from the checked button's label: a label equal to
                // OVERSEA's display value gives OVERSEA, and any other label gives DOMESTIC.
                int radiobuttonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) AddMyCarActivity.this.findViewById(radiobuttonId);
                if (rb.getText().equals(PurchaseMethod.OVERSEA.getValue())) {
                    rgp_style = PurchaseMethod.OVERSEA.name();
                } else {
                    rgp_style = PurchaseMethod.DOMESTIC.name();
                }
            }
        });
        // Only the exact CARMANAGE value enters management mode; a missing or different tag gives
        // a plain add.
        if (getIntent().getStringExtra("tag") != null && !getIntent().getStringExtra("tag").isEmpty() && getIntent().getStringExtra("tag").equals(CARMANAGE)) {
            TAG = true;
            //判断从哪个界面跳转过来
            if (getIntent().getStringExtra("carAdd") != null) {
                carAddCool = getIntent().getStringExtra("carAdd");
                super.setTitleText("添加车辆");
                title_next.setVisibility(View.GONE);
            } else {
                super.setTitleText("修改车辆");
                title_next.setVisibility(View.VISIBLE);
                title_next.setText("删除");
                title_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showReminderDialogs(NEXT);

                    }
                });
            }
            // The car loads only when the network is up; otherwise the retry button loads it
            // later.
            car_id = getIntent().getStringExtra("car_id");
            if (VerifitionUtil.isNetworkAvailable(context)) {
                getCarData();
            }

        } else {
            // Plain add: car_id stays null, nothing is loaded, and the form starts empty.
            TAG = false;
            super.setTitleText("添加车辆");
        }
    }

    /**
     * Builds the submit body. car_id is set only when editing an existing car. Creator source is
     * "TALDABEX" for carAdd and "DEALER" for a plain add. The hot flag is sent as 1 or 0. Package
     * and item ids are sent only when packagesForm holds them.
     */
    private AddCarInfo getAddCarInfo() {
        addCarInfo = new AddCarInfo();
        // Three cases: an edit sends car_id, carAdd sends no car_id with its own creator source,
        // and a plain add sends "DEALER".
        if (TAG) {
            if (carAddCool == null) {
                addCarInfo.setCar_id(car_id);
            }else {
                addCarInfo.setCreatorSource("TALDABEX");
            }
        }else {
            addCarInfo.setCreatorSource("DEALER");
        }
        if(hotBox.isChecked()){
            addCarInfo.setIs_hot_cars(1);
        }else {
            addCarInfo.setIs_hot_cars(0);
        }

        // The ids are sent as they stand, so after initColor the color ids go out as empty
        // strings.
        addCarInfo.setBrand_id(brand_id);
        addCarInfo.setSeries_id(series_id);
        addCarInfo.setModel_id(model_id);
        addCarInfo.setInterior_color_id(i_id);
        addCarInfo.setAppearance_color_id(e_id);
        // Text fields are trimmed, so a price typed as " 12 " is sent as "12".
        addCarInfo.setPrice(priceEdit.getText().toString().trim());
        addCarInfo.setCurrent_region(putCity.getText().toString().trim());
        addCarInfo.setOther_option(other_option.getText().toString().trim());
        addCarInfo.setPurchase_method(rgp_style);
        if (packagesForm != null) {

            if (packagesForm.getPackageIds() != null) {
                addCarInfo.setPackage_ids(packagesForm.getPackageIds());
            }
            if (packagesForm.getItemIds() != null) {
                addCarInfo.setItem_ids(packagesForm.getItemIds());
            }
        }


        return addCarInfo;

    }

    /**
     * Submits the form. The HUD is shown non-cancelable and stays up until a photo path ends in
     * getBackPath or the request fails.
     */
    public void upLoadData() {
        lop.setData_operation("/car");
        lop.setData_op_start(""+System.currentTimeMillis());
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.uploading), false, null);
        ShopService service = RTHttpClient.create(ShopService.class);
        lop.setData_api_call_time(""+System.currentTimeMillis());
        // The body is rebuilt from the current fields on every submit.
        service.getAddCar(getAddCarInfo(), new CallbackSupport<String>(progressHUD, this) {
            @Override
            public void success(String s, Response response) {
                lop.setData_api_receive_time(""+System.currentTimeMillis());
                // Both zeroed before this response counts its Qiniu uploads.
                UPLOAD_SIZE = 0;
                FINISH_SIZE = 0;
                JSONObject jsonObject = null;
                try {
                    // When the response has no car_id the exception is only printed, carId keeps
                    // its earlier value, and if that is null or empty no photo step runs.
                    jsonObject = new JSONObject(s);
                    carId = jsonObject.getString("car_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (carId != null &&  ! carId.isEmpty()){
                    /*删除*/
                    if (carAddCool==null&&AddPhotoAdapter.imgIdList!=null){
                        LogUtils.e("imgIdlist,删除all="+AddPhotoAdapter.imgIdList.toString());
                        for (int i=0;i<AddPhotoAdapter.imgIdList.size();i++){
                            LogUtils.e("imgIdlist,删除="+AddPhotoAdapter.imgIdList.get(i).getImageId());
                            getDeleteImg(AddPhotoAdapter.imgIdList.get(i).getImageId(),AddPhotoAdapter.imgIdList.get(i).getLocation());
                        }

                    }
                    // No photos were chosen, so there is nothing to upload and the screen closes
                    // now.
                    if (photoList == null) {
                        getBackPath();
                        progressHUD.dismiss();
                    } else if (photoList != null && photoList.getList().equals(myListImg)&&carAddCool==null) {
                        getBackPath();
                        progressHUD.dismiss();
                    } else {
                        // Index 0 is always sent as the cover and every later index as an ordinary
                        // photo.
                        for (int i = 0; i < photoList.getList().size(); i++) {
                            // In carAdd mode every http or https entry is registered, even one
                            // already among the loaded images; && binds tighter than ||, so both
                            // halves require carAdd.
                            if (carAddCool!=null&&photoList.getList().get(i).toString().contains("http://")||carAddCool!=null&&photoList.getList().get(i).toString().contains("https://")){
                                Log.e("carAdd",carAddCool+"---"+photoList.getList().get(i).toString());
                                if (i == 0) {
                                    upLoadCoverPhoto(carId, photoList.getList().get(i).toString());
                                } else {
                                    upLoadPhoto(carId, photoList.getList().get(i).toString());
                                }
                            }
                            else if (!photoList.getList().get(i).equals(R.drawable.iconfont_tianjia)) {
                                // A remote URL is registered only if it is not already among the
                                // loaded images, matched as a substring of myListImg's text.
                                // Example: a new URL ".../b.jpg" is sent when the loaded list
                                // holds only ".../a.jpg".
                                if (photoList.getList().get(i).toString().contains("http://") && !myListImg.toString().contains(photoList.getList().get(i).toString()) || (photoList.getList().get(i).toString().contains("https://") && !myListImg.toString().contains(photoList.getList().get(i).toString()))) {
                                    if (i == 0) {
                                        upLoadCoverPhoto(carId, photoList.getList().get(i).toString());
                                    } else {
                                        upLoadPhoto(carId, photoList.getList().get(i).toString());
                                    }
                                } else if (!photoList.getList().get(i).toString().contains("http://")&&!photoList.getList().get(i).toString().contains("https://")) {
                                    UPLOAD_SIZE++;
                                    upLoadImageToQiniu(i, carId, photoList.getList().get(i).toString());
                                }

                            }
                        }
                        // No Qiniu upload was started, so the screen closes now; otherwise the
                        // last upload completion closes it.
                        if (UPLOAD_SIZE == 0) {
                            getBackPath();
                            progressHUD.dismiss();
                        }

                    }
                }
                // The thread sleeps one second before it reads handler, which is assigned on the
                // next line, so the success toast appears about a second after the response.
                new Thread(downloadRun).start();
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        ToastUtil.showCenter(AddMyCarActivity.this, "提交成功", Toast.LENGTH_SHORT);
                    }
                };
                lop.setData_op_end(""+System.currentTimeMillis());
                lop.uploadData();
            }

            @Override
            public void failure(RetrofitError error) {
                lop.setData_api_receive_time(""+System.currentTimeMillis());
                super.failure(error);
                ToastUtil.showCenter(AddMyCarActivity.this, R.string.network_error, Toast.LENGTH_SHORT);
                progressHUD.dismiss();
                lop.setData_op_end(""+System.currentTimeMillis());
                lop.uploadData();
            }
        });
    }

    /**
     * Sends one message (what 1, empty obj) to handler after a one-second delay; the handler
     * ignores the contents and only shows the toast.
     */
    Runnable downloadRun = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message msg = new Message();
            msg.obj = "";
            msg.what = 1;
            handler.sendMessage(msg);
        }
    };
    private Handler handler;

    /*修改回调请求本地数据*/
    public void getCarData() {
        lop.setData_operation("/car/{car_id}");
        lop.setData_op_start(""+System.currentTimeMillis());
        myListImg = new LinkedList<>();
        imgId = new ArrayList<>();
        myPhoto = new AddCarPhoto();
        isFirst = true;
        listItemId = new ArrayList<>();
        listPagId = new ArrayList<>();
        // Unlike the submit HUD, this one can be cancelled.
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.loading), true, null);
        ShopService shopService = RTHttpClient.create(ShopService.class);
        lop.setData_api_call_time(""+System.currentTimeMillis());
        shopService.getAmendCar(car_id, new CallbackSupport<AmendCarData>(progressHUD, this) {
            @Override
            public void success(AmendCarData amendCarData, Response response) {
                lop.setData_api_receive_time(""+System.currentTimeMillis());
                // A null body leaves the HUD to CallbackSupport and changes nothing.
                if (amendCarData != null) {
                    AddMyCarActivity.this.amendCarData = amendCarData;
                    model_id = amendCarData.getModel_id();
                    // The picker is built from the loaded car so it can start with the saved
                    // options selected.
                    config = new SelectConfig(AddMyCarActivity.this, model_id, amendCarData);
                    brand_id = amendCarData.getBrand_id();
                    series_id = amendCarData.getSeries_id();
                    i_id = amendCarData.getI_id();
                    e_id = amendCarData.getE_id();
                    if (amendCarData.getIs_hot_cars()){
                        hotBox.setChecked(true);
                    }else{
                        hotBox.setChecked(false);
                    }
                    // Option ids arrive as strings and are parsed to Integer; a non-numeric id
                    // throws here.
                    for (int i = 0; i < amendCarData.getOption_items().size(); i++) {
                        listItemId.add(Integer.valueOf(amendCarData.getOption_items().get(i).getItem_id()));
                    }
                    for (int i = 0; i < amendCarData.getOption_packages().size(); i++) {
                        listPagId.add(Integer.valueOf(amendCarData.getOption_packages().get(i).getPackage_id()));
                    }
                    packages = new PackagesAndItemsForm(listPagId, listItemId);
                    addTvCar.setText(amendCarData.getCar_name_cn());
                    addTvColor.setText("外观" + amendCarData.getE_name() + "  内饰" + amendCarData.getI_name());
                    // Photo label: "上传照片会更真实" for none, otherwise the count, e.g. "3张".
                    if (amendCarData.getImg_url().size() == 0) {
                        addPhotoText.setText("上传照片会更真实");
                    } else {
                        addPhotoText.setText(amendCarData.getImg_url().size() + "张");
                    }
                    // URL i and id i come from the same server entry, so the two lists stay
                    // index-aligned.
                    for (int i = 0; i < amendCarData.getImg_url().size(); i++) {
                        myListImg.add(i, amendCarData.getImg_url().get(i).getImg_url());
                        imgId.add(i, amendCarData.getImg_url().get(i).getImg_id());

                    }
                    // The add icon always goes last, so photoList's size is the server image count
                    // plus one.
                    myListImg.add(R.drawable.iconfont_tianjia);
                    myPhoto = new AddCarPhoto(myListImg);
                    photoList = new AddCarPhoto(myListImg);
                    putCity.setText(amendCarData.getCurrent_region());
                    priceEdit.setText(amendCarData.getPrice());
                    other_option.setText(amendCarData.getRemark());
                    // Count comes from the loaded option lists, e.g. 2 packages and 1 item give
                    // "3项".
                    if (getPackageCount(amendCarData) == 0) {
                        my_store_configuration.setText("请选择");
                    } else {
                        my_store_configuration.setText(String.format("%d项", getPackageCount(amendCarData)));
                    }
                    setPackageForm(amendCarData);
                    // Text is null when there are no options, and then the configuration lines
                    // stay hidden.
                    if (getPackageText(amendCarData) != null) {
                        updatePackage = getPackageText(amendCarData);
                        addConfigContent.setText(getPackageText(amendCarData));
                        addConfigContent.setVisibility(View.VISIBLE);
                        addCarV5.setVisibility(View.VISIBLE);
                    }
                    // The radio state follows the saved method; only OVERSEA checks the first
                    // button.
                    if (amendCarData.getPurchase_method_en().equals(PurchaseMethod.OVERSEA.name())) {
                        my_store_radio_1.setChecked(true);
                    } else {
                        my_store_radio_2.setChecked(true);
                    }
                    progressHUD.dismiss();
                    lop.setData_op_end(""+System.currentTimeMillis());
                    lop.uploadData();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                lop.setData_api_receive_time(""+System.currentTimeMillis());
                super.failure(error);
                progressHUD.dismiss();
                ToastUtil.showCenter(AddMyCarActivity.this, R.string.network_error, Toast.LENGTH_SHORT);
                lop.setData_op_end(""+System.currentTimeMillis());
                lop.uploadData();
            }
        });

    }

    /*实例化PackageForm,将本地数据保存表格内*/
    private void setPackageForm(AmendCarData amendCarData) {
        packagesForm = new PackagesAndItemsForm();
        List<Integer> listPack = new ArrayList<>();
        for (AmendCarDataPackages packages : amendCarData.getOption_packages()) {
            listPack.add(Integer.parseInt(packages.getPackage_id()));
        }
        packagesForm.setPackageIds(listPack);
        List<Integer> listItems = new ArrayList<>();
        for (AmendCarDataItems items : amendCarData.getOption_items()) {
            listItems.add(Integer.parseInt(items.getItem_id()));
        }
        packagesForm.setItemIds(listItems);
    }

    /*进入其他界面获取其他数据及本地的其他数据*/
    @Override
    protected void onStart() {
        // Reads selections carried by the current intent, which onNewIntent replaces. Because the
        // intent is kept, each start re-applies its extras. A brand_id extra runs initColor and
        // clears colors and configuration only when its model differs from the one shown.
        super.onStart();
        Log.d("AddMyCarActivity>>>", "---" + getIntent().getStringExtra("brand_id"));
        // carAdd can also arrive on a later intent, and from then on this screen stays in carAdd
        // mode.
        if (getIntent().getStringExtra("carAdd") != null) {
            carAddCool = getIntent().getStringExtra("carAdd");
        }
        // Example: choosing model 12 while 12 is already shown changes nothing, so colors and
        // configuration survive.
        if (getIntent().getStringExtra("brand_id") != null && !getIntent().getStringExtra("brand_id").isEmpty()
                && !TextUtils.equals(getIntent().getStringExtra("model_id"), model_id)) {
            brand_id = getIntent().getStringExtra("brand_id");
            series_id = getIntent().getStringExtra("series_id");
            model_id = getIntent().getStringExtra("model_id");
            brand_name = getIntent().getStringExtra("brand_name");
            series_name = getIntent().getStringExtra("series_name");
            model_desc = getIntent().getStringExtra("model_desc");
            // The row shows the model description only; brand and series names are stored but not
            // displayed here.
            addTvCar.setText(model_desc);
            addTvColor.setText("外观 内饰");
            my_store_configuration.setText("请选择");
            initColor();
            // The configuration row is clickable only once a model is known.
            if (model_id != null) {
                addConfiguration.setClickable(true);
            } else {
                addConfiguration.setClickable(false);
            }
        }
        // Color names are shown as "外观<exterior>    内饰<interior>".
        if (getIntent().getStringExtra("e_id") != null&&!getIntent().getStringExtra("e_id").isEmpty() ) {
            e_id = getIntent().getStringExtra("e_id");
            i_id = getIntent().getStringExtra("i_id");
            e_name = getIntent().getStringExtra("e_name");
            i_name = getIntent().getStringExtra("i_name");
            addTvColor.setText("外观" + e_name + "    内饰" + i_name);
        }
        // Photo label from the returned list: a list of one entry (just the add icon) or none
        // shows the placeholder. Example: [a, b, icon] ends in the icon and shows "2张"; [a, b]
        // shows "2张".
        if (getIntent().getSerializableExtra("list") != null && !getIntent().getSerializableExtra("list").toString().isEmpty()) {
            photoList = (AddCarPhoto) getIntent().getSerializableExtra("list");
            Log.e("输出list", photoList.toString());
            List photoNum = photoList.getList();
            if (photoNum.size() == 1 || photoList.getList().size() == 0) {
                addPhotoText.setText("上传照片会更真实");
            } else if (photoNum.get(photoNum.size() - 1).equals(R.drawable.iconfont_tianjia)) {
                addPhotoText.setText(photoNum.size() - 1 + "张");
            } else {
                addPhotoText.setText(photoNum.size() + "张");
            }
        }
    }

    /*根据设定值算出配置有多少项*/
    public void notifyPackageUI() {

        if (packages != null) {
            if (packages.getItemNames() == null && packages.getPackageNames() == null) {
                addConfigContent.setVisibility(View.GONE);
                addCarV5.setVisibility(View.GONE);
            }else {
                if (getPackageCount(packages) == 0) {
                    addConfigContent.setVisibility(View.GONE);
                    addCarV5.setVisibility(View.GONE);

                } else {

                    // Package names come first, then item names; an empty side drops out along
                    // with the separator.
                    if (packages.getPackageNames() != null && !packages.getPackageNames().equals("")) {
                        if (packages.getItemNames() != null && !packages.getItemNames().equals("")) {
                            addConfigContent.setText(String.format("%s | %s", packages.getPackageNames(), packages
                                    .getItemNames()));
                        } else {
                            addConfigContent.setText(packages.getPackageNames());
                        }
                    } else {
                        addConfigContent.setText(packages.getItemNames());
                    }
                    addConfigContent.setVisibility(View.VISIBLE);
                    addCarV5.setVisibility(View.VISIBLE);
                    setChangedData(packages);
                    packagesForm = packages;
                }
            }
        }
        // Runs even when packages is null, which counts as zero and shows "请选择".
        if (getPackageCount(packages) == 0) {
            my_store_configuration.setText("请选择");
        } else {
            my_store_configuration.setText(String.format("%d项", getPackageCount(packages)));
        }
    }

    /**
     * Hides Activity.RESULT_OK (-1) for any code that names it through this class.
     */
    public static int RESULT_OK = 5;

    /**
     * 根据PackagesAndItemsForm实例化amendCarData数据
     *
     * @param packages
     */
    private void setChangedData(PackagesAndItemsForm packages) {
        if (amendCarData == null) {
            amendCarData = new AmendCarData();
        }
        if (packages.getPackageIds() != null) {
            String[] pkNames = packages.getPackageNames().split(" \\| ");
            List<AmendCarDataPackages> pkData = new ArrayList<>();
            for (int i = 0; i < packages.getPackageIds().size(); i++) {
                AmendCarDataPackages pack = new AmendCarDataPackages();
                pack.setPackage_id(String.valueOf((packages.getPackageIds().get(i))));
                pack.setPackage_name(pkNames[i]);
                pkData.add(pack);
            }
            amendCarData.setOption_packages(pkData);
        } else {
            amendCarData.setOption_packages(new ArrayList<AmendCarDataPackages>());
        }
        if (packages.getItemIds() != null) {
            String[] itemNames = packages.getItemNames().split(" \\| ");
            List<AmendCarDataItems> itemData = new ArrayList<>();
            for (int i = 0; i < packages.getItemIds().size(); i++) {
                AmendCarDataItems item = new AmendCarDataItems();
                item.setItem_id(String.valueOf(packages.getItemIds().get(i)));
                item.setItem_name(itemNames[i]);
                itemData.add(item);
            }
            amendCarData.setOption_items(itemData);
        } else {
            amendCarData.setOption_items(new ArrayList<AmendCarDataItems>());
        }
    }

    /*当选择的车型不是同一种的时候，清空外观内饰跟配置还有配置项*/
    public void initColor() {
        e_id = "";
        i_id = "";
        e_name = "";
        i_name = "";
        addTvColor.setText("外观 内饰");
        packages = null;
        packagesForm = null;
        config = null;
        amendCarData = null;
        addConfigContent.setVisibility(View.GONE);
        addCarV5.setVisibility(View.GONE);
        my_store_configuration.setText("请选择");
    }

    /*获取配置有多少项*/
    private int getPackageCount(PackagesAndItemsForm mPackages) {
        int count = 0;
        if (mPackages == null || (mPackages.getPackageIds() == null || mPackages.getPackageIds().size() == 0)
                && (mPackages.getItemIds() == null || mPackages.getItemIds().size() == 0)) {
            count = 0;
        } else {
            if (mPackages.getPackageIds() == null || mPackages.getPackageIds().size() == 0) {
                count = mPackages.getItemIds().size();
            } else if (mPackages.getItemIds() == null || mPackages.getItemIds().size() == 0) {
                count = mPackages.getPackageIds().size();
            } else {
                count = mPackages.getPackageIds().size() + mPackages.getItemIds().size();
            }
        }
        return count;
    }

    /**
     * Same count for a loaded car, where only a null list counts as zero.
     */
    private int getPackageCount(AmendCarData mPackages) {
        int count = 0;
        if (mPackages == null || mPackages.getOption_packages() == null && mPackages.getOption_items() == null) {
            count = 0;
        } else {
            if (mPackages.getOption_packages() == null) {
                count = mPackages.getOption_items().size();
            } else if (mPackages.getOption_items() == null) {
                count = mPackages.getOption_packages().size();
            } else {
                count = mPackages.getOption_packages().size() + mPackages.getOption_items().size();
            }
        }
        return count;
    }

    /**
     * Joins package names, then item names, with " | ". Example: packages [P1] and items [I1, I2]
     * give "P1 | I1 | I2". Returns null when both lists are empty.
     */
    private String getPackageText(AmendCarData mPackages) {
        StringBuffer itemNameBuffer = new StringBuffer();
        StringBuffer packageNameB = new StringBuffer();
        String result = null;
        if (mPackages.getOption_items().size() != 0 || mPackages.getOption_packages().size() != 0) {

            for (int i = 0; i < mPackages.getOption_items().size(); i++) {
                itemNameBuffer.append(mPackages.getOption_items().get(i).getItem_name());
                if (i < mPackages.getOption_items().size() - 1) {
                    itemNameBuffer.append(" | ");
                }
            }
            for (int i = 0; i < mPackages.getOption_packages().size(); i++) {
                packageNameB.append(mPackages.getOption_packages().get(i).getPackage_name());
                if (i < mPackages.getOption_packages().size() - 1) {
                    packageNameB.append(" | ");
                }
            }
            if (packageNameB.length() == 0 && itemNameBuffer.length() > 0) {
                result = itemNameBuffer.toString();
            } else if (itemNameBuffer.length() == 0 && packageNameB.length() > 0) {
                result = packageNameB.toString();
            } else {
                result = String.format("%s | %s", packageNameB.toString(), itemNameBuffer.toString());
            }
        }
        return result;
    }

    /*删除车辆*/
    public void getDeleteData() {
        lop.setData_operation("/car/{car_id}");
        lop.setData_op_start(""+System.currentTimeMillis());
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.loading), true, null);
        ShopService shopService = RTHttpClient.create(ShopService.class);
        lop.setData_api_call_time(""+System.currentTimeMillis());
        shopService.getDeleteCar(car_id, new CallbackSupport<String>(progressHUD, this) {
            @Override
            public void success(String s, Response response) {
                lop.setData_api_receive_time(""+System.currentTimeMillis());
                ToastUtil.showCenter(AddMyCarActivity.this, "删除成功~", Toast.LENGTH_SHORT);
                finish();
                progressHUD.dismiss();
                lop.setData_op_end(""+System.currentTimeMillis());
                lop.uploadData();
            }
        });
    }

    private int UPLOAD_SIZE = 0;//应该上传的总图片数量
    private int FINISH_SIZE = 0;//七牛上传成功的个数

    /**
     * Fetches a fresh upload token for each local photo, then uploads the file at path under a key
     * from QiniuService. The completion registers the resulting URL on the car named by itemId, as
     * the cover when i is 0.
     */
    private void upLoadImageToQiniu(final Integer i, final String itemId, final String path) {
        lop.setData_operation("/commons/qiniuToken2");
        lop.setData_op_start(""+System.currentTimeMillis());
        UserService userService = RTHttpClient.create(UserService.class);
        lop.setData_api_call_time(""+System.currentTimeMillis());
        userService.getQiniuToken(new CallbackSupport<QiniuToken>(progressHUD, this) {


            // Public address of an uploaded object: the configured base URL followed by its key.
            private String getURL(String key) {
                return Constant.QiNiuUrl + key;
            }

            @Override
            public void success(QiniuToken token, Response response) {
                lop.setData_api_receive_time(""+System.currentTimeMillis());
                QiniuService qiniuService = new QiniuService(AddMyCarActivity.this);

                qiniuService.upLoadImage(path, qiniuService.getKey(), token.getQiniu_token(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // Counted on every completion, so a failed upload still moves the count
                        // toward UPLOAD_SIZE and lets the screen close, but only an uploaded
                        // picture is registered on the car.
                        FINISH_SIZE++;
                        // Position i is checked again against photoList at completion time, so the
                        // entry must still be a local path for its URL to be registered.
                        if (info.isOK() && !photoList.getList().get(i).equals(R.drawable.iconfont_tianjia)&&!photoList.getList().get(i).toString().contains("http://")&&!photoList.getList().get(i).toString().contains("https://")) {
                        if (i == 0) {
                            upLoadCoverPhoto(itemId, getURL(key));
                        } else {
                            upLoadPhoto(itemId, getURL(key));
                        }
                        }
                        // When the last upload completes, the screen closes; this is posted to the
                        // main thread whatever thread the completion runs on.
                        if (UPLOAD_SIZE == FINISH_SIZE) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getBackPath();
                                    progressHUD.dismiss();

                                }
                            });
                        }

                    }
                }, null);
                // The end time is logged when the upload starts, not when it completes.
                lop.setData_op_end(""+System.currentTimeMillis());
                lop.uploadData();
            }
        });
    }

    /*上传封面照片*/
    public void upLoadCoverPhoto(String itemId, String url) {
        lop.setData_operation("/car/coverImg");
        lop.setData_op_start(""+System.currentTimeMillis());
        uploadCarCoverPhoto = new UploadCarCoverPhoto();
        uploadCarCoverPhoto.setItem_id(itemId);
        uploadCarCoverPhoto.setImage_url_app(url);
        if (getIntent().getStringExtra("imgItem")!=null && !getIntent().getStringExtra("imgItem").isEmpty())
        uploadCarCoverPhoto.setCar_custom_image_id(getIntent().getStringExtra("imgItem"));

        ShopService shopService = RTHttpClient.create(ShopService.class);
        lop.setData_api_call_time(""+System.currentTimeMillis());
        shopService.getAddCoverImg(uploadCarCoverPhoto, new CallbackSupport<String>(this) {
            @Override
            public void success(String s, Response response) {
                lop.setData_api_receive_time(""+System.currentTimeMillis());
                lop.setData_op_end(""+System.currentTimeMillis());
                lop.uploadData();
            }
        });
    }

    /**
     * Registers url as an ordinary photo of the car; like the cover call, closing the screen does
     * not wait for it.
     */
    public void upLoadPhoto(String itemId, String url) {
        lop.setData_operation("/car/coverImg");
        lop.setData_op_start(""+System.currentTimeMillis());
        uploadCarPhoto = new UploadCarPhoto();
        uploadCarPhoto.setItem_id(itemId);
        uploadCarPhoto.setImage_url_app(url);
        ShopService shopService = RTHttpClient.create(ShopService.class);
        lop.setData_api_call_time(""+System.currentTimeMillis());
        shopService.getAddImg(uploadCarPhoto, new CallbackSupport<String>(this) {
            @Override
            public void success(String s, Response response) {
                lop.setData_api_receive_time(""+System.currentTimeMillis());
                lop.setData_op_end(""+System.currentTimeMillis());
                lop.uploadData();
            }
        });
    }
    /**
     * Deletes one server image by its id; only img_id is sent.
     */
    public void getDeleteImg(String img_id,Integer Location){
        lop.setData_operation("/car/img/{imgId}");
        lop.setData_op_start(""+System.currentTimeMillis());
        ShopService shopService= RTHttpClient.create(ShopService.class);
        lop.setData_api_call_time(""+System.currentTimeMillis());
        shopService.getDelete(img_id, new CallbackSupport<String>(progressHUD,context) {
            @Override
            public void success(String s, Response response) {
                lop.setData_api_receive_time(""+System.currentTimeMillis());
                lop.setData_op_end(""+System.currentTimeMillis());
                lop.uploadData();
            }
        });
    }
    /*添加车辆*/
    @OnClick(R.id.my_store_car_rel)
    void getAddCar() {
        if (carAddCool==null) {
            startActivity(new Intent(AddMyCarActivity.this, SelectBrandActivity.class));
        }else {
            startActivity(new Intent(AddMyCarActivity.this, SelectBrandActivity.class).putExtra("carAdd",carAddCool));
        }
    }

    /*外观内饰*/
    @OnClick(R.id.my_store_color_rel)
    void getAddColor() {
        if (model_id == null || model_id.isEmpty()) {
            ToastUtil.showCenter(AddMyCarActivity.this, "您还未选择车型", Toast.LENGTH_SHORT);
        } else {
            if (carAddCool==null){
                startActivity(new Intent(this, SelectAppearanceActivity.class).putExtra("modelId", model_id));
            }else{

                startActivity(new Intent(this, SelectAppearanceActivity.class).putExtra("modelId", model_id).putExtra("carAdd",carAddCool));
            }
        }
    }

    /*配置*/
    @OnClick(R.id.my_store_configuration_rel)
    void getAddConfiguration() {
        if (model_id == null || model_id.isEmpty()) {
            ToastUtil.showCenter(AddMyCarActivity.this, "您还未选择车型", Toast.LENGTH_SHORT);
        } else {
            if (config == null) {
                config = new SelectConfig(this, model_id, amendCarData);
            }
            config.show(title_back);
        }
    }

    /*上传照片*/
    @OnClick(R.id.my_store_photo_rel)
    void getAddPhoto() {
        if (model_id == null || model_id.isEmpty()) {
            ToastUtil.showCenter(AddMyCarActivity.this, "您还未选择车型", Toast.LENGTH_SHORT);
        } else {
            if (carAddCool==null) {
                startActivity(new Intent(this, AddPhotoActivity.class).putExtra("img", photoList).putExtra("myList", myPhoto).putStringArrayListExtra("imgId",(ArrayList<String>)imgId).putExtra("modelId",model_id));
            }else {
                startActivity(new Intent(this, AddPhotoActivity.class).putExtra("img", photoList).putStringArrayListExtra("imgId",(ArrayList<String>)imgId).putExtra("carAdd",carAddCool).putExtra("modelId",model_id));
            }
        }
    }

    /*提交*/
    @OnClick(R.id.add_car_submit_button)
    void getSubmit() {
        LogUtils.e("提交按钮点击事件");
        if (model_id == null) {
            ToastUtil.showCenter(AddMyCarActivity.this, "请选择车辆", Toast.LENGTH_SHORT);
        } else {
            LogUtils.e("提交按钮");
            upLoadData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Static and public; getCarData sets it to true on every load.
     */
    public static boolean isFirst = true;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        List<Object> list = new LinkedList<>();
        list.add(R.drawable.iconfont_tianjia);
        cache.saveData("myphoto", list);
        List<AddImageInfo> imageInfoList =new ArrayList<>();
        cache.saveData("myimage", imageInfoList);
        cache.saveData("changefirst",imageInfoList);
    }

    /**
     * While a finger is on the remark field its parent may not take the gesture, so the field
     * scrolls its own text; lifting the finger hands control back. Returning false leaves normal
     * EditText handling in place.
     */
    View.OnTouchListener onTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.my_store_edittext:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;

                default:
                    break;
            }
            return false;
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // The back key is consumed here and any other key goes to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (TAG && model_id != null) {
                if (amendCarData != null && model_id.equals(amendCarData.getModel_id())) {
                    if (amendCarData.getImg_url().size() == photoList.getList().size() - 1) {
                        if (e_id.equals(amendCarData.getE_id())
                                && i_id.equals(amendCarData.getI_id())
                                && rgp_style.equals(amendCarData.getPurchase_method_en())
                                && priceEdit.getText().toString().trim().equals(amendCarData.getPrice())
                                && putCity.getText().toString().trim().equals(amendCarData.getCurrent_region())
                                && other_option.getText().toString().trim().equals(amendCarData.getRemark())
                                && photoList.getList().toString().contains("file://") == false
                                && updatePackage.equals(addConfigContent.getText().toString().trim())
                                && amendCarData.getIs_hot_cars() == hotBox.isChecked()) {

                            finish();
                        } else {
                            showReminderDialogs(BACK);
                        }
                    } else {
                        showReminderDialogs(BACK);
                    }
                } else {
                    showReminderDialogs(BACK);
                }

            } else if (model_id == null && e_id == null && i_id == null && packagesForm == null
                    && rgp_style.equals(PurchaseMethod.DOMESTIC.name()) && priceEdit.getText().toString().trim().equals("")
                    && putCity.getText().toString().trim().equals("") && other_option.getText().toString().trim().equals("")
                    && photoList == null) {
                finish();
            } else if (model_id == null) {
                finish();
            } else {
                showReminderDialogs(BACK);
            }
        } else {
            //如果不是back键正常响应
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    /**
     * Common exit after a submit: carAdd mode opens CarManageActivity before finishing, and every
     * other mode simply finishes.
     */
    private void getBackPath() {
        Log.e("carAdd======",carAddCool+"");
        if (carAddCool!=null) {
            startActivity(new Intent(AddMyCarActivity.this, CarManageActivity.class));
            finish();
        }else{
            finish();
        }

    }
    /**
     * One dialog for both prompts. For NEXT the right button deletes the car; for any other mark
     * it discards the edits and leaves. The left button only dismisses.
     */
    public void showReminderDialogs(final String mark) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_reminder, null);
        final TextView outLogin = (TextView) dialogView.findViewById(R.id.dialog_reminder_finish);
        final TextView cancelOut = (TextView) dialogView.findViewById(R.id.dialog_reminder_cancel);
        TextView textContent = (TextView) dialogView.findViewById(R.id.dialog_textview);
        if (mark.equals(NEXT)) {
            textContent.setText("车辆删除后不能恢复，确定删除？");
            outLogin.setText("不删除");
            cancelOut.setText("删除");
        } else {
            textContent.setText("你还没保存，确定退出此次编辑？");
            outLogin.setText("继续添加");
            cancelOut.setText("放弃");
        }

        // These colors come from com.taldabex.app.R, not the dealer R.
        outLogin.setTextColor(getResources().getColor(com.taldabex.app.R.color.headlines_hadcount));
        cancelOut.setTextColor(getResources().getColor(com.taldabex.app.R.color.mystore_text));
        // The content view is set after show, since the dialog's window only gets its default
        // content once it is shown.
        final Dialog dialog = new AlertDialog.Builder(AddMyCarActivity.this).create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(dialogView);
        outLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancelOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal follows the action, so it runs after getDeleteData has only started
                // its request.
                if (mark.equals(NEXT)) {
                    getDeleteData();
                } else {
                    finish();
                }
                dialog.dismiss();
            }
        });
    }

}
