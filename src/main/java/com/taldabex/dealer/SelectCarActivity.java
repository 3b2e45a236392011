/*
 * Lists car models for one brand and purchase method, fetched from CarService.carTypeData into an
 * expandable list whose groups all open on load and cannot be collapsed, and opens CarDetailWeb
 * for a tapped model. initView reads the brand id and name from the intent, starts with DOMESTIC
 * and loads. The radio group, a brand pick in the grid and the retry button all reload through
 * uploadData with the current purchaseMethod and brandId. The brand grid comes from the first
 * successful reply only and is shown or hidden by sortText, which registers the grid's click
 * listener 200 ms after its first opening. Each request's timing goes into lop and is uploaded
 * after a non-null reply.
 */
package com.taldabex.dealer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taldabex.app.ui.util.LogUtils;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.adapter_v4.SelectGridAdapter;
import com.taldabex.dealer.adapter_v4.SelectTypeAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.json.BrandInfo;
import com.taldabex.dealer.json.ModelInfo;
import com.taldabex.dealer.json.TypeListInfo;
import com.taldabex.dealer.util.LoggerOpeartion;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.dealer.view.MyExpandableListView;
import com.taldabex.dealer.view.MyGridView;
import com.taldabex.westore.BaseTitleActivity;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.util.List;

import retrofit.client.Response;

public class SelectCarActivity extends BaseTitleActivity {

    @InjectView(R.id.select_sort_mygridview)
    protected MyGridView mgl;//宫格控件
    @InjectView(R.id.text_tv_7)
    protected TextView tvLine;//分割线
    @InjectView(R.id.select_radiogroup)
    protected RadioGroup rap;
    @InjectView(R.id.sort_textview)
    protected CheckBox sortText;  //选择分类按钮
    @InjectView(R.id.select_myexpandablelistview)
    protected MyExpandableListView mEl;//二级菜单列表
    @InjectView(R.id.no_car_in_this)
    protected ImageView noCarImg;//无车
    @InjectView(R.id.no_car_in_this_type)
    protected TextView noCar;//无车类型
    /**
     * Its page name is set before the layout. uploadData records operation, start, call, receive
     * and end times on it, then uploads them.
     */
    protected LoggerOpeartion lop;  //埋点对象

    SelectTypeAdapter eAdapter;
    SelectGridAdapter gAdapter;
    List<BrandInfo> brandList;
    List<ModelInfo> modelList;
    /**
     * Either DOMESTIC or OVERSEA once initView has read both extras. Before that, it and brandId
     * are null, and a retry sends those nulls.
     */
    String purchaseMethod;

    /**
     * True while the brand grid is hidden. Each sortText click flips it, and a brand pick sets it
     * back to true as it hides the grid.
     */
    boolean falg = true;
    ProgressHUD progressHUD = null;
    /**
     * Cleared by the first successful reply, so later replies rebuild only the model list while
     * the grid keeps the first brand list.
     */
    boolean flag = true;
    /**
     * Makes sure the delayed listener registration is scheduled on the first grid opening only.
     */
    boolean isFirst = true;
    Integer brandId;


    @Override
    protected void setContentView() {
        lop = new LoggerOpeartion(this);
        lop.setData_page("SELECT_CAR_LIST");
        setContentView(R.layout.activity_select_car); //设置界面
        MobclickAgent.updateOnlineConfig(this); //初始化友盟在线参数
        GLApplication.getInstance().addActivity(this); //添加至Activity 生命周期管理

        noDataBtn.setOnClickListener(new View.OnClickListener() {  //无网络处理
            @Override
            public void onClick(View v) {
                if (!VerifitionUtil.isNetworkAvailable(context)) {
                    loadError(true);
                } else {
                    loadError(false);
                    uploadData(purchaseMethod, brandId);  //网络请求
                }
            }
        });
    }

    @Override
    protected void initView() {
        ButterKnife.inject(this, this); //初始化注解管理器
        if (getIntent().getStringExtra("titleText") != null) {
            super.setTitleText(getIntent().getStringExtra("titleText"));
        } else {
            super.setTitleText("选车");
        }

        // Both extras must be present; otherwise nothing loads and initTypeCar never runs, leaving
        // sortText, the radio group and the list without listeners. A non-numeric id makes
        // parseInt throw NumberFormatException.
        if (getIntent().getStringExtra("id") != null && getIntent().getStringExtra("name_cn") != null) {
            brandId = Integer.parseInt(getIntent().getStringExtra("id"));//取品牌Id
            sortText.setText(getIntent().getStringExtra("name_cn"));//取品牌名字
            purchaseMethod = "DOMESTIC";
            if (VerifitionUtil.isNetworkAvailable(this)) {
                uploadData(purchaseMethod, brandId); //网络请求
            }
            // Listeners are registered even offline, so a later radio change or brand pick can
            // still trigger a load.
            initTypeCar();
        }
    }

    /**
     * 获取品牌和车型接口数据
     *
     * @param purchMethod 购买方式
     * @param brand_id    品牌id
     */
    public void uploadData(String purchMethod, Integer brand_id) {
        lop.setData_operation("/model/list");//埋点信息
        lop.setData_op_start(System.currentTimeMillis() + "");
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.loading), true, null);
        CarService service = RTHttpClient.create(CarService.class);
        // Call time is taken right before the request and receive time on the reply. End time and
        // upload follow only a non-null reply.
        lop.setData_api_call_time(System.currentTimeMillis() + "");
        service.carTypeData(purchMethod, brand_id, new CallbackSupport<TypeListInfo>(progressHUD, this) {
            @Override
            public void success(final TypeListInfo typeListInfo, Response response) {
                lop.setData_api_receive_time(System.currentTimeMillis() + "");
                if (typeListInfo != null) {
                    LogUtils.e("选车页=" + typeListInfo.toString());
                    brandList = typeListInfo.getBrand_list();
                    modelList = typeListInfo.getModel();
                    if (flag) {
                        gAdapter = new SelectGridAdapter(brandList, SelectCarActivity.this, getIntent().getStringExtra("name_cn"));
                        mgl.setAdapter(gAdapter);
                        flag = false;
                    }
                    // The model adapter is rebuilt on every reply and each group is expanded; for
                    // example, three groups expand 0, 1 and 2.
                    eAdapter = new SelectTypeAdapter(modelList, SelectCarActivity.this, purchaseMethod);
                    mEl.setAdapter(eAdapter);
                    for (int i = 0; i < modelList.size(); i++) {
                        mEl.expandGroup(i);
                    }
                    // An empty model list shows the no-car image and text instead.
                    if (modelList.size() == 0) {
                        noCarImg.setVisibility(View.VISIBLE);
                        noCar.setVisibility(View.VISIBLE);
                    } else {
                        noCarImg.setVisibility(View.GONE);
                        noCar.setVisibility(View.GONE);
                    }
                    progressHUD.dismiss();
                    lop.setData_op_end(System.currentTimeMillis() + "");
                    lop.uploadData();
                }
            }
        });
    }


    public void initTypeCar() {

        sortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the grid checks sortText and shows the divider. A second click hides
                // both and unchecks it.
                if (falg) {
                    sortText.setChecked(true);
                    mgl.setVisibility(View.VISIBLE);
                    tvLine.setVisibility(View.VISIBLE);
                    if (isFirst) {
                        // gAdapter may still be null here if no reply has arrived. In that case
                        // itemClickListener registers without a preselected button.
                        sortText.postDelayed(new Runnable() {// 延迟注册品牌宫格的点击事件
                            @Override
                            public void run() {
                                itemClickListener();
                            }
                        }, 200);
                        isFirst = false;
                    }
                    falg = false;
                } else {
                    sortText.setChecked(false);
                    mgl.setVisibility(View.GONE);
                    tvLine.setVisibility(View.GONE);
                    falg = true;
                }
            }
        });

        rap.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id keeps the previous purchaseMethod but still reloads.
                if (checkedId == R.id.select_oversea) {
                    purchaseMethod = "OVERSEA";
                } else if (checkedId == R.id.select_domestic) {
                    purchaseMethod = "DOMESTIC";
                }
                uploadData(purchaseMethod, brandId);
            }
        });

        mEl.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the groups expanded in uploadData
                // stay open.
                return true;
            }
        });

        mEl.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                // With a titleText extra the URL gains &isShopAdd=1; otherwise the two URLs are
                // the same. For example, model id 12 under OVERSEA appends
                // 12&purchaseMethod=OVERSEA&gFrom=android, followed by the stored access token, to
                // Constant.Model_CAR_INFO_SHARED_URL.
                if (getIntent().getStringExtra("titleText") != null) {
                    startActivity(new Intent(SelectCarActivity.this, CarDetailWeb.class).putExtra(
                            "URL",
                            String.format("%s%s&purchaseMethod=%s&gFrom=android&accessToken=%s&isCarView=viewCar&isShopAdd=1",
                                    Constant.Model_CAR_INFO_SHARED_URL,
                                    modelList.get(groupPosition).getModel_list().get(childPosition).getModel_id(), purchaseMethod,
                                    SharePreferencesUtils.getAcceToken(SelectCarActivity.this))
                    ));
                }else {
                    startActivity(new Intent(SelectCarActivity.this, CarDetailWeb.class).putExtra(
                            "URL",
                            String.format("%s%s&purchaseMethod=%s&gFrom=android&accessToken=%s&isCarView=viewCar",
                                    Constant.Model_CAR_INFO_SHARED_URL,
                                    modelList.get(groupPosition).getModel_list().get(childPosition).getModel_id(), purchaseMethod,
                                    SharePreferencesUtils.getAcceToken(SelectCarActivity.this))
                    ));
                }

                return true;
            }
        });
    }

    /**
     * 注册点击事件
     */
    private void itemClickListener() {
        // A new listener is made on each call, and isFirst limits this to one call per activity.
        MyOnItemClickListener itemClickListener = new MyOnItemClickListener();
        if (gAdapter != null) /*请求未成功时 gAdapter 为空*/
            itemClickListener.setLast(gAdapter.getFirstCheckRadioButton());/*从GridAdapter 取得默认选择的品牌
         * 赋值给itemClickListener.setLast*/
        mgl.setOnItemClickListener(itemClickListener);
    }

    /**
     * 品牌宫格点击监听
     */
    final class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Seeds the previous button with the adapter's default choice, so the first pick unchecks
         * it.
         */
        public void setLast(RadioButton last) {
            this.last = last;
        }

        //上一次点击RadioButton
        RadioButton last;
        //记录当前点击RadioButton
        RadioButton current;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid shows the first reply's brands, so the tapped one is read from its adapter.
            brandId = ((BrandInfo) gAdapter.getItem(position)).getBrand_id();
            current = (RadioButton) view.findViewById(R.id.text_car_sort_name);
            // Tapping the brand already checked does nothing more. Otherwise, tapping position 4,
            // for example, checks its button, shows that brand's name on sortText, unchecks last
            // and reloads models for the new brandId. It then closes the grid and resets falg so
            // the next sortText click reopens it.
            if (!current.isChecked()) {
                current.setChecked(true);
                sortText.setText(((BrandInfo) gAdapter.getItem(position)).getName());
                if (last != null) {
                    last.setChecked(false);
                }
                last = current;
                uploadData(purchaseMethod, brandId);
                sortText.setChecked(false);
                mgl.setVisibility(View.GONE);
                tvLine.setVisibility(View.GONE);
                falg = true;
            }
        }
    }
}
