/*
 * Lets the user narrow a car search for one model by exterior colour, interior colour, options and
 * purchase method, and shows a live count of matching cars. A single static RequestCarCountForm,
 * FORM, holds the current conditions. initView seeds it from the saved selection or a fresh form,
 * and the colour and purchase-method listeners change its fields. Each change calls delay, which
 * hides the result bar and schedules loadCarCount on a Timer to send FORM to CarService. Every
 * exit sets RESULT_OK with the model id and an isReturn flag; only backCarList sends "true" and
 * saves FORM.
 */
package com.taldabex.dealer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.adapter_v4.ColorAdapter;
import com.taldabex.dealer.adapter_v4.OptionAdpter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.enums.Language;
import com.taldabex.dealer.model.CarSelectorCondition;
import com.taldabex.dealer.model.ItemCondition;
import com.taldabex.dealer.model.RequestCarCountForm;
import com.taldabex.dealer.util.DensityUtils;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.taldabex.dealer.view.MyExpandableListView;
import com.taldabex.dealer.view.MyGridView;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 汽车条件
 *
 */
public class SelectorActivity extends Activity {

    /**
     * Kept so the grid click listener can look up the ItemCondition at a clicked position; each
     * stays null when the condition response has no list for that side.
     */
    private ColorAdapter colorAdapterExt;
    private ColorAdapter colorAdapterInt;

    @InjectView(R.id.gv_external)
    protected MyGridView gv_external;
    @InjectView(R.id.gv_interior)
    protected MyGridView gv_interior;
    @InjectView(R.id.elv_options)
    protected MyExpandableListView elv_options;
    @InjectView(R.id.btn_oversea)
    protected CheckBox btn_oversea;
    @InjectView(R.id.btn_domestic)
    protected CheckBox btn_domestic;
    @InjectView(R.id.tv_result)
    protected TextView tv_result;
    @InjectView(R.id.tv_rest)
    protected TextView tv_rest;
    @InjectView(R.id.ll_back_list)
    protected LinearLayout ll_back_list;
    @InjectView(R.id.tv_loading)
    protected TextView loading;

    public static final int SELECT_OK = 1;
    /**
     * Static, so it outlives this activity instance and is read by the listeners and the timer
     * task; initView replaces it on every call.
     */
    public static RequestCarCountForm FORM =  null;
    /**
     * Read from the "modelId" extra; when it is null, neither conditions nor a count are
     * requested.
     */
    String modelId;
    private ProgressHUD progressHUD;
    private OptionAdpter optionAdpter;
    /**
     * Holds the saved selections; backCarList appends FORM and saves the whole list back.
     */
    private List<RequestCarCountForm> requestCarCountForms = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_v4_selector);

        initView();
    }

    /**
     * @explain 读取 selectstate（重置时已先移除）,再划分 selectstate
     */
    private void initView() {
        // Injection comes first so the view fields are set before any code below touches them.
        ButterKnife.inject(this, this);

        modelId = getIntent().getStringExtra("modelId");
        // A null result is treated as no saved selection, so a fresh list and form are used;
        // otherwise only the first saved form becomes FORM.
        requestCarCountForms =SharePreferencesUtils.getSelectState(this);
        if (requestCarCountForms!=null){
            FORM = requestCarCountForms.get(0);
        }else {
            requestCarCountForms = new ArrayList<>();
            FORM = new RequestCarCountForm();
        }
        if (modelId != null) {
            FORM.setModel_id(modelId);
            loadCondition(modelId);
            // delay(0) schedules the first count straight away, showing the loading text until the
            // answer arrives.
            delay(0);
        }
        // On the first call no checked-change listener is attached yet, so restoring the saved
        // method here sends no extra count request.
        if (FORM.getPurchase_method()!=null&&FORM.getPurchase_method().equals("OVERSEA")) {
            btn_oversea.setChecked(true);

        }
        if (FORM.getPurchase_method()!=null && FORM.getPurchase_method().equals("DOMESTIC")) {
            btn_domestic.setChecked(true);

        }
        // A new listener object is made on each call, and setOnCheckedChangeListener replaces any
        // listener set before.
        btn_oversea.setOnCheckedChangeListener(new MyCheckedListener());
        btn_domestic.setOnCheckedChangeListener(new MyCheckedListener());
    }

    /**
     * Each call creates its own Timer and task, so several changes within the delay each send a
     * request, and whichever response is handled last decides the count shown.
     */
    public void delay(final long delay){
        setVisibility(View.GONE);
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                loadCarCount();
            }
        };
        timer.schedule(task, delay);
    }

    /**
     * View.GONE means busy: the loading text is shown and the result bar hidden. Any other value
     * hides the loading text and is applied to the result bar.
     */
    private void setVisibility(int vi){
        if (vi == View.GONE){
            loading.setText("正在搜索中...");
            loading.setVisibility(View.VISIBLE);
        }else {
            loading.setVisibility(View.GONE);
        }
        ll_back_list.setVisibility(vi);
    }

    private void loadCarCount() {
        // Every FORM field, null ones included, goes into one getCarCount call, and the callback
        // receives the raw response body as a String.
        CarService service = RTHttpClient.create(CarService.class);
        service.getCarCount(FORM.getModel_id(),
                FORM.getSize(), FORM.getPage(),
                FORM.getExternal_id(),
                FORM.getInterior_id(),
                FORM.getItem_ids(),
                FORM.getPackge_ids(),
                FORM.getPurchase_method(), FORM.getShort_name(), FORM.getVehicle_year(),
                new CallbackSupport<String>(SelectorActivity.this) {
                    @Override
                    public void success(String s, Response response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            // getString throws JSONException when "count" is missing, which skips
                            // the bar update below, so the bar stays hidden and the loading text
                            // stays up.
                            String result = jsonObject.getString("count");
                            if (DensityUtils.isNotNull(result)){
                                tv_result.setText(String.format("共%s个车辆符合条件", result));
                                // Example: a count of "0" makes the bar unclickable with the pale
                                // background, while "12" shows 共12个车辆符合条件 and enables the bar with
                                // the dark red background.
                                if (Integer.parseInt(result)==0){
                                    ll_back_list.setClickable(false);
                                    ll_back_list.setBackgroundColor(Color.parseColor("#daa6a8"));
                                }else {
                                    ll_back_list.setClickable(true);
                                    ll_back_list.setBackgroundColor(Color.parseColor("#be1a36"));
                                }
                            }
                            setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        super.failure(retrofitError);
                        // The bar comes back on failure too, still showing the previous count
                        // text.
                        setVisibility(View.VISIBLE);
                    }
                });


    }

    private void loadCondition(String modelId) {
        CarService service = RTHttpClient.create(CarService.class);
        // The HUD is handed to CallbackSupport and dismissed at the end of success below.
        progressHUD = ProgressHUD.show(this, "读取中", true, null);

        service.getConditionsByModelId(modelId,
                new CallbackSupport<CarSelectorCondition>(progressHUD, this) {
                    @Override
                    public void success(CarSelectorCondition carCondiotion, Response response) {

                        if (carCondiotion != null) {
                            if (carCondiotion.getExternal() != null) {
                                colorAdapterExt = new ColorAdapter(SelectorActivity.this, carCondiotion
                                        .getExternal());
                                gv_external.setAdapter(colorAdapterExt);
                                gv_external.setOnItemClickListener(new MyOnItemClickListener(ColorType.EXTERNAL));
                            }
                            if (carCondiotion.getInterior() != null) {
                                colorAdapterInt = new ColorAdapter(SelectorActivity.this, carCondiotion
                                        .getInterior());
                                gv_interior.setAdapter(colorAdapterInt);
                                gv_interior.setOnItemClickListener(new MyOnItemClickListener(ColorType.INTERIOR));
                            }

                            optionAdpter = new OptionAdpter(SelectorActivity.this,
                                    carCondiotion);
                            elv_options.setAdapter(optionAdpter);
                            elv_options.setGroupIndicator(null);
                            //展开列表
                            for (int i = 0; i < optionAdpter.getGroupCount(); i++) {
                                elv_options.expandGroup(i);

                            }
                            elv_options.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                    // Returning false leaves group clicks to the list's default
                                    // handling, which expands or collapses the group.
                                    return false;
                                }
                            });
                        }
                        progressHUD.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        Toast.makeText(SelectorActivity.this, "网络不给力，请检查网络~", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick(R.id.tv_language)
    void checkLanguage(TextView tv_language) {
        // Does nothing until loadCondition has succeeded, because optionAdpter is only created
        // there.
        if (optionAdpter != null) {
            // The tag holds the language currently shown, and a click switches to the other one.
            // Example: tag "CN" becomes "EN", the adapter switches to Language.EN and the label
            // reads 中文版, naming the language the next click returns to.
            if (((String) tv_language.getTag()).equals(Language.CN.name())) {
                tv_language.setText("中文版");
                tv_language.setTag("EN");
                optionAdpter.setLanguage(Language.EN);
                optionAdpter.notifyDataSetChanged();
            } else if (((String) tv_language.getTag()).equals(Language.EN.name())) {
                tv_language.setText("英文版");
                tv_language.setTag("CN");
                optionAdpter.setLanguage(Language.CN);
                optionAdpter.notifyDataSetChanged();

            }
        }
    }

    @OnClick(R.id.btn_back)
    void onClick() {
        // Same result as menuClick and the back key: isReturn is "false" and no selection is
        // saved.
        Intent data = new Intent();
        data.putExtra("modelId",modelId);
        data.putExtra("isReturn","false");
        setResult(Activity.RESULT_OK,data);
        finish();
    }

    @OnClick(R.id.tv_menu)
    void menuClick() {
        Intent data = new Intent();
        data.putExtra("modelId",modelId);
        data.putExtra("isReturn","false");
        setResult(Activity.RESULT_OK,data);
        finish();
    }

    @OnClick(R.id.ll_back_list)
    void backCarList(){
        Intent data = new Intent();
        data.putExtra("modelId",modelId);
        data.putExtra("isReturn","true");
        // FORM is appended to the list read at start, so each confirm adds one entry, while
        // initView reads only the first entry.
        requestCarCountForms.add(FORM);
        // Saved before finish, so the next opening of this screen restores the selection through
        // initView.
        SharePreferencesUtils.saveSelectState(requestCarCountForms,SelectorActivity.this);
        setResult(Activity.RESULT_OK,data);
        finish();
    }

    //返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back finishes and is consumed; other keys (volume...) go on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data = new Intent();
            data.putExtra("modelId",modelId);
            data.putExtra("isReturn","false");
            setResult(Activity.RESULT_OK,data);
            finish();
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.tv_rest)
    void rest(){
        restCodition();
    }

    /**
     * Old listeners are still attached here, so unchecking clears the purchase method and
     * schedules a count. Then the saved selection is removed and initView rebuilds FORM and
     * requests again.
     */
    private void restCodition(){
        btn_domestic.setChecked(false);
        btn_oversea.setChecked(false);
        // The saved selection goes first, so initView starts from an empty form.
        SharePreferencesUtils.deleteSelectState(this);
        initView();
    }


    /**
     * Tells the shared click-listener class which FORM field and which adapter a grid's clicks
     * belong to.
     */
    enum ColorType {
        EXTERNAL, INTERIOR;
    }

    /**
     * One instance per grid, so each grid tracks its own last checked RadioButton. This gives a
     * single choice per grid that can also be switched off.
     */
    class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        private RadioButton last;
        private RadioButton current;
        private ColorType colorType;

        public MyOnItemClickListener(ColorType colorType) {
            this.colorType = colorType;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The row's RadioButton holds the selection state; the grid's own selection is not
            // used.
            current = (RadioButton) view.findViewById(R.id.btn_condition_color);
            // Clicking an already checked colour deselects it: last is unchecked, this grid's id
            // in FORM is cleared, a count is scheduled, and last is reset.
            if (current.isChecked()) {
                last.setChecked(false);
                switch (colorType) {
                    case EXTERNAL:
                        FORM.setExternal_id(null);
                        break;
                    case INTERIOR:
                        FORM.setInterior_id(null);
                        break;
                    default:
                        break;
                }
                delay(500);
                last = null;
            } else {
                // Otherwise the clicked colour becomes the selection: its item id goes into FORM
                // and the previous button is unchecked. Example: tapping colour A then B leaves A
                // unchecked, FORM holds B's item id and last refers to B.
                current.setChecked(true);
                switch (colorType) {
                    case EXTERNAL:
                        ItemCondition conExt = (ItemCondition) colorAdapterExt.getItem(position);
                        FORM.setExternal_id(conExt.getItem_id());
                        break;
                    case INTERIOR:
                        ItemCondition conInt = (ItemCondition) colorAdapterInt.getItem(position);
                        FORM.setInterior_id(conInt.getItem_id());
                        break;
                    default:
                        break;
                }
                delay(500);
                if (last != null) {
                    last.setChecked(false);
                }
                last = current;
            }
        }
    }


    /**
     * One class serves both boxes and keeps them mutually exclusive, with FORM's purchase method
     * following whichever box is checked.
     */
    class MyCheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == btn_oversea.getId()) {
                if (isChecked) {
                    FORM.setPurchase_method("OVERSEA");
                    // When domestic was checked, unchecking it re-enters this listener with
                    // isChecked false. Because oversea is checked, the method stays "OVERSEA", but
                    // that nested call also runs delay(500), so one tap schedules two count
                    // requests.
                    btn_domestic.setChecked(false);
                } else if (!btn_domestic.isChecked()
                        && !btn_oversea.isChecked()) {
                    // The method is cleared only when both boxes are off, so the nested uncheck
                    // caused by checking the other box does not erase the method just set.
                    FORM.setPurchase_method(null);
                }
                delay(500);
            } else if (buttonView.getId() == btn_domestic.getId()) {
                if (isChecked) {
                    FORM.setPurchase_method("DOMESTIC");
                    // Mirrors the oversea branch: unchecking oversea re-enters the listener, keeps
                    // "DOMESTIC" and schedules a second count.
                    btn_oversea.setChecked(false);
                } else if (!btn_domestic.isChecked()
                        && !btn_oversea.isChecked()) {
                    FORM.setPurchase_method(null);
                }
                delay(500);
            }

        }

    }
}
