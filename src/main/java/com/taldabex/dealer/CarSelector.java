/*
 * Shows a full-screen popup where the user narrows a car list by model year, model, exterior and
 * interior color, purchase method and options, and keeps a running count of matching cars.
 * Building the popup inflates the layout, binds the views, starts a fresh request form, loads the
 * available conditions for the series and schedules a first count query. Each selection change in
 * the grids and purchase boxes writes one field of the shared form and calls delay, which shows a
 * loading text and runs a count request on a timer. fillData then shows the count and sets the
 * back-to-list button's state. When the popup is dismissed through that button, the form is handed
 * to CarListActivity, which reloads its list from page one.
 */
package com.taldabex.dealer;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.adapter_v4.ColorAdapter;
import com.taldabex.dealer.adapter_v4.ModelAdapter;
import com.taldabex.dealer.adapter_v4.OptionAdpter;
import com.taldabex.dealer.adapter_v4.YearStyleAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.enums.CarColor;
import com.taldabex.dealer.enums.Language;
import com.taldabex.dealer.constant.PurchaseMethod;
import com.taldabex.dealer.model.CarSelectorCondition;
import com.taldabex.dealer.model.ItemCondition;
import com.taldabex.dealer.model.RequestCarCountForm;
import com.taldabex.dealer.util.DensityUtils;
import com.taldabex.dealer.view.MyExpandableListView;
import com.taldabex.dealer.view.MyGridView;

import common.retrofit.RTHttpClient;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 车型筛选
 *
 */
public class CarSelector {

    /**
     * Milliseconds to wait before querying the count after a selection change; delay(0) is used
     * only for the initial query in initView.
     */
    private static final int DELAY_TIME = 500;
    @InjectView(R.id.gv_external)
    protected MyGridView gv_external;
    @InjectView(R.id.gv_interior)
    protected MyGridView gv_interior;
    @InjectView(R.id.gv_model)
    protected MyGridView gv_model;
    @InjectView(R.id.gv_year_style)
    protected MyGridView gv_year_style;
    @InjectView(R.id.elv_options)
    protected MyExpandableListView elv_options;
    @InjectView(R.id.btn_oversea)
    protected CheckBox btn_oversea;
    @InjectView(R.id.btn_domestic)
    protected CheckBox btn_domestic;
    @InjectView(R.id.tv_result)
    protected TextView tv_result;
    @InjectView(R.id.ll_back_list)
    protected LinearLayout ll_back_list;
    @InjectView(R.id.tv_loading)
    protected TextView loading;
    //车型筛选请求参数
    public RequestCarCountForm form = null;

    private PopupWindow popupWindow;
    private ProgressHUD progressHUD;
    private OptionAdpter optionAdpter;
    private ModelAdapter modelAdapter;
    private ColorAdapter colorAdapterExt;
    private ColorAdapter colorAdapterInt;
    private YearStyleAdapter styleAdapter;

    private View contentView;
    private String seriesId;
    /**
     * True only while backCarList dismisses the popup. The dismiss listener uses it to tell that
     * path apart from any other way the popup closes.
     */
    private boolean useable = false;
    /**
     * The owning list activity; its fields local, page, dataList, form and lvCarList are read and
     * written directly from here.
     */
    private CarListActivity context;

    /**
     * Builds the popup right away, so constructing a selector already triggers the condition load
     * and the first count request.
     */
    public CarSelector(CarListActivity context, String seriesId) {
        this.context = context;
        this.seriesId = seriesId;
        initPopupWindow();
    }

    /**
     * 弹出放置CarSlectorView的窗体并处理与CarListActivity之间的交互
     */
    private void initPopupWindow() {
        // Each call inflates a new view tree, so rebuilding the popup also rebinds every view and
        // later rebuilds every adapter.
        contentView = View.inflate(context, R.layout.car_selector, null);

        initView(contentView);

        // The final true makes the popup focusable, so it takes key and touch input.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#b0000000"));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only a dismiss through backCarList takes this branch. In that case the
                // activity's list is rebuilt from page one using this form and scrolled to the
                // top.
                if (useable) {
                    context.page = 1;
                    context.local = CarSelector.this;
                    context.dataList.clear();
                    //将form参数赋值给context
                    context.form = form;
                    context.checkPurchaseMethod();
                    context.lvCarList.setSelection(0);
                } else {
                    // Any other dismiss clears local, so the next showPopupWindow rebuilds the
                    // popup and the filters start over.
                    context.local = null;
                }
            }
        });
    }

    /**
     * 初始化筛选器控件样式与数据
     *
     * @param contentView
     */
    private void initView(View contentView) {
        // Binds the fields and click handlers through the injector; this must run before anything
        // below touches a view.
        ButterKnife.inject(this, contentView);

        // A fresh form each time, so a rebuild or reset discards every earlier selection; the
        // series id is the only value carried over.
        form = new RequestCarCountForm();
        form.setSeriesId(seriesId);
        // Asynchronous: the grids and option list are filled later, in initAll, once the condition
        // request succeeds.
        loadCondition(seriesId);
        //购车方式默认为空
        form.setPurchase_method(null);
        // Schedules the first count query with no wait, filtered by series alone, and shows the
        // loading text meanwhile.
        delay(0);
        if (form.getPurchase_method() != null && !form.getPurchase_method().equals("")) {
            if (form.getPurchase_method().equals(PurchaseMethod.OVERSEA.name())) {
                btn_oversea.setChecked(true);
            } else if (form.getPurchase_method().equals(PurchaseMethod.DOMESTIC.name())) {
                btn_domestic.setChecked(true);
            }
        }
        // Listeners are attached after the initial checked state is set, so setting that state
        // above does not trigger a query.
        btn_oversea.setOnCheckedChangeListener(new MyCheckedListener());
        btn_domestic.setOnCheckedChangeListener(new MyCheckedListener());
    }

    /**
     * 展示筛选器
     *
     * @param view
     */
    @TargetApi(19)
    public void showPopupWindow(View view) {
        // local is cleared on any dismiss other than backCarList and by a reset. In those cases
        // the popup, views and form are built anew before showing.
        if (context.local == null) {
            //CarSlectorView置空后需重新初始化
            initPopupWindow();
        }
        //如果当前筛选条件中已有购车方式,界面中选中对应的选框
        if (form.getPurchase_method() != null && !form.getPurchase_method().equals("")) {
            // If the box is not already checked, checking it here fires MyCheckedListener, which
            // writes the same method into the form and schedules another count query.
            if (form.getPurchase_method().equals(PurchaseMethod.OVERSEA.name())) {
                btn_oversea.setChecked(true);
            } else if (form.getPurchase_method().equals(PurchaseMethod.DOMESTIC.name())) {
                btn_domestic.setChecked(true);
            }
        }
        // Anchored below the given view with TOP gravity; this overload needs API 19, hence the
        // annotation.
        popupWindow.showAsDropDown(view, 0, 0, Gravity.TOP);
    }

    /**
     * 延迟筛选数据
     *
     * @param time
     */
    public void delay(long time) {
        // Puts the screen into its searching state at once: the loading text is shown and the
        // back-to-list button is hidden until a result or failure comes back.
        setVisibility(View.GONE);
        // Each call starts its own timer, so several quick changes each produce a request.
        // Whichever response arrives last sets the shown count.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's thread. loadCarCount only starts the asynchronous request,
                // so no view is touched from here.
                loadCarCount();
            }
        };
        timer.schedule(task, time);
    }

    private void setVisibility(int visibility) {
        // GONE stands for the searching state and any other value for the result state. The
        // back-to-list button gets the given visibility and the loading text the opposite.
        if (visibility == View.GONE) {
            loading.setText("正在搜索中...");
            loading.setVisibility(View.VISIBLE);
        } else {
            loading.setVisibility(View.GONE);
        }
        ll_back_list.setVisibility(visibility);
    }

    /**
     * 根据条件数据来查询筛选的车辆信息的条目数量
     */
    private void loadCarCount() {
        CarService service = RTHttpClient.create(CarService.class);
        // Sends the current value of every form field; a cleared filter is sent as null. The
        // activity is passed to the callback base.
        service.getCarCount(form.getSeriesId(), form.getSize(), form.getPage(), form.getExternal_id(),
                form.getInterior_id(), form.getItem_names(), form.getPackge_names(), form.getPurchase_method(),
                form.getShort_name(), form.getVehicle_year(), new CallbackSupport<String>(context) {
                    @Override
                    public void success(String s, Response response) {
                        fillData(s);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // After the base handling, the result state is restored so the button
                        // shows again with the last count text.
                        super.failure(error);
                        setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * 填充车辆条目的返回数据信息
     *
     * @param s
     */
    private void fillData(String s) {
        try {
            // Expects a JSON object with a count field. If the field is missing or the body is not
            // a JSON object, the exception is only printed and the loading text stays in place.
            String count = JSONObjectInstrumentation.init(s).getString("count");
            if (DensityUtils.isNotNull(count)) {
                tv_result.setText(String.format("共%s个车辆符合条件", count));
                // Example: a count of "0" greys out the button and makes it unclickable, so the
                // user cannot return to an empty list. A count of "12" enables it in the full red.
                if (Integer.parseInt(count) == 0) {
                    ll_back_list.setClickable(false);
                    ll_back_list.setBackgroundColor(Color.parseColor("#daa6a8"));
                } else {
                    ll_back_list.setClickable(true);
                    ll_back_list.setBackgroundColor(Color.parseColor("#be1a36"));
                }
            }
            // Also reached when count is empty; in that case the previous result text and button
            // state stay as they were.
            setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据车型Id加载车辆筛选数据
     *
     * @param seriesId
     */
    private void loadCondition(String seriesId) {
        CarService service = RTHttpClient.create(CarService.class);
        // On success the parsed condition set fills the grids. A failed load leaves every grid
        // empty and only shows a toast.
        service.getConditionsByModelId(seriesId, new CallbackSupport<CarSelectorCondition>(context) {
            @Override
            public void success(CarSelectorCondition condition, Response response) {
                initAll(condition);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ToastUtil.showCenter(context, "网络不给力，请检查网络~", Toast.LENGTH_SHORT);
            }
        });
    }

    private void initAll(CarSelectorCondition condition) {
        // A null condition sets up no adapter or listener at all.
        if (condition != null) {
            //车型年款
            initYearStyle(condition);
            //车型数据
            initModelStyle(condition);
            //车外颜色
            initExternalColor(condition);
            //车内颜色
            initInteriorColor(condition);
            //选装装置
            initOptions(condition);
        }
    }

    private void initYearStyle(CarSelectorCondition condition) {
        if (condition.getVehicle_year() != null) {
            styleAdapter = new YearStyleAdapter(context, condition.getVehicle_year());
            gv_year_style.setAdapter(styleAdapter);
            gv_year_style.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // The year button checked by the previous selection, kept so that choosing another
                // year can uncheck it. It lives as long as this listener.
                private RadioButton last;
                private RadioButton current;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    current = (RadioButton) view.findViewById(R.id.btn_condition_color);
                    // Tapping the checked year clears the year filter. Tapping another year checks
                    // it, stores its text and unchecks the previous one. Example: tap year A, then
                    // year B, and the form holds B with only B's button checked; tap B again and
                    // the year filter becomes null.
                    if (current.isChecked()) {
                        last.setChecked(false);
                        form.setVehicle_year(null);
                        delay(DELAY_TIME);
                        last = null;
                    } else {
                        current.setChecked(true);
                        String style = (String) styleAdapter.getItem(position);
                        form.setVehicle_year(style);
                        delay(DELAY_TIME);
                        if (last != null) {
                            last.setChecked(false);
                        }
                        last = current;
                    }
                }
            });
        }
    }

    private void initModelStyle(CarSelectorCondition condition) {
        if (condition.getShort_names() != null) {
            modelAdapter = new ModelAdapter(context, condition.getShort_names());
            gv_model.setAdapter(modelAdapter);
            gv_model.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                private RadioButton current;
                private RadioButton last;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Same single-choice toggle as the year grid, applied to the short model name.
                    selectModel(view, position);
                }

                private void selectModel(View view, int position) {
                    current = (RadioButton) view.findViewById(R.id.btn_condition_color);
                    if (current.isChecked()) {
                        last.setChecked(false);
                        form.setShort_name(null);
                        delay(DELAY_TIME);
                        last = null;
                    } else {
                        current.setChecked(true);
                        String shortName = (String) modelAdapter.getItem(position);
                        form.setShort_name(shortName);
                        delay(DELAY_TIME);
                        if (last != null) {
                            last.setChecked(false);
                        }
                        last = current;
                    }
                }
            });
        }
    }

    //车外颜色
    private void initExternalColor(CarSelectorCondition condition) {
        if (condition.getExternal() != null) {
            colorAdapterExt = new ColorAdapter(context, condition.getExternal());
            gv_external.setAdapter(colorAdapterExt);
            // One listener class serves both color grids; the CarColor value decides which form
            // field and adapter it uses.
            gv_external.setOnItemClickListener(new MyOnItemClickListener(CarColor.EXTERNAL));
        }
    }

    //车内颜色
    private void initInteriorColor(CarSelectorCondition condition) {
        if (condition.getInterior() != null) {
            colorAdapterInt = new ColorAdapter(context, condition.getInterior());
            gv_interior.setAdapter(colorAdapterInt);
            gv_interior.setOnItemClickListener(new MyOnItemClickListener(CarColor.INTERIOR));
        }
    }

    //附加选装配置，可嵌套
    private void initOptions(CarSelectorCondition condition) {
        optionAdpter = new OptionAdpter(context, this, condition);
        elv_options.setAdapter(optionAdpter);
        //取出默认的分组指示箭头
        elv_options.setGroupIndicator(null);
        // Every group starts expanded so all option items are visible at once.
        for (int i = 0; i < optionAdpter.getGroupCount(); i++) {
            elv_options.expandGroup(i);
        }
        elv_options.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves group clicks to the default handling, so a tap still
                // collapses or expands a group.
                return false;
            }
        });
    }

    @OnClick(R.id.tv_language)
    void checkLanguage(TextView tv_language) {
        if (optionAdpter != null) {
            // The tag holds the name of the language currently shown and must name a Language
            // constant, or valueOf throws. Example: a tag of CN sets the text to CN's value,
            // switches the tag to EN and redraws the options with Language.EN.
            Language language = Language.valueOf((String) tv_language.getTag());
            switch (language) {
                case CN:
                    tv_language.setText(language.getValue());
                    tv_language.setTag(Language.EN.toString());
                    optionAdpter.setLanguage(Language.EN);
                    optionAdpter.notifyDataSetChanged();
                    break;
                case EN:
                    tv_language.setText(language.getValue());
                    tv_language.setTag(Language.CN.toString());
                    optionAdpter.setLanguage(Language.CN);
                    optionAdpter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @OnClick(R.id.tv_rest)
    void rest() {
        restCodition();
    }

    /**
     * 重置筛选条件
     */
    private void restCodition() {
        // Unchecking first fires MyCheckedListener against the old form, which may null the
        // purchase method and schedule a query. initView then replaces the form entirely and
        // queries again.
        btn_domestic.setChecked(false);
        btn_oversea.setChecked(false);
        initView(contentView);
        // The activity no longer refers to this selector until the next backCarList dismiss sets
        // it again.
        context.local = null;
    }

    /**
     * 点击返回列表效果
     */
    @OnClick(R.id.ll_back_list)
    void backCarList() {
        // The query restarts at page one so the activity loads its list from the top with the new
        // filters.
        form.setPage("1");
        // useable is true only around the dismiss call, so the dismiss listener hands the form to
        // the activity for this path and no other. If the popup is not showing, nothing is
        // dismissed and the flag simply returns to false.
        useable = true;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        useable = false;
    }

    class MyCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The two boxes act as a pair with at most one checked. Checking one writes its method
            // and unchecks the other, whose own callback then finds one box still checked and
            // leaves the method alone. Example: with oversea checked, tapping domestic sets the
            // form to DOMESTIC, unchecks oversea and schedules two count queries.
            if (buttonView.getId() == btn_oversea.getId()) {
                if (isChecked) {
                    form.setPurchase_method("OVERSEA");
                    btn_domestic.setChecked(false);
                } else {
                    // The method is cleared only when neither box remains checked.
                    if (!btn_domestic.isChecked() && !btn_oversea.isChecked()) {
                        form.setPurchase_method(null);
                    }
                }
                delay(DELAY_TIME);
            } else if (buttonView.getId() == btn_domestic.getId()) {
                if (isChecked) {
                    form.setPurchase_method("DOMESTIC");
                    btn_oversea.setChecked(false);
                } else {
                    if (!btn_domestic.isChecked() && !btn_oversea.isChecked()) {
                        form.setPurchase_method(null);
                    }
                }
                delay(DELAY_TIME);
            }
        }
    }

    class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Selection state for one grid: each of the two color listeners tracks its own last
         * checked button.
         */
        private RadioButton current;
        private RadioButton last;
        private CarColor colorType;

        public MyOnItemClickListener(CarColor colorType) {
            this.colorType = colorType;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            current = (RadioButton) view.findViewById(R.id.btn_condition_color);
            if (current.isChecked()) {
                last.setChecked(false);
                switch (colorType) {
                    case EXTERNAL:
                        form.setExternal_id(null);
                        break;
                    case INTERIOR:
                        form.setInterior_id(null);
                        break;
                }
                delay(DELAY_TIME);
                last = null;
            } else {
                current.setChecked(true);
                switch (colorType) {
                    case EXTERNAL:
                        // The form stores the condition's item id, not the grid position.
                        ItemCondition conExt = (ItemCondition) colorAdapterExt.getItem(position);
                        form.setExternal_id(conExt.getItem_id());
                        break;
                    case INTERIOR:
                        ItemCondition conInt = (ItemCondition) colorAdapterInt.getItem(position);
                        form.setInterior_id(conInt.getItem_id());
                        break;
                }
                delay(DELAY_TIME);
                if (last != null) {
                    last.setChecked(false);
                }
                last = current;
            }
        }
    }

}
