/*
 * Model detail screen built on the title-bar base. initView reads the extras, clears the shared
 * colour list, wires the buttons and loads the model only when the network is up; otherwise it
 * shows the error panel, whose retry button repeats the check. A loaded model fills the views,
 * picks the colour list for the chosen source and records the follow state, which the follow
 * button toggles through add or cancel calls. Both buttons send users without a valid token to
 * registration first, with extras telling it where to return.
 */
package com.taldabex.dealer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.json.CarModelInfo;
import com.taldabex.dealer.json.Color;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.taldabex.dealer.util.VerifitionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import common.retrofit.RTHttpClient;

import java.util.List;

import retrofit.client.Response;

/**
 * 车型详情
 * <p>
 * Extras: "typeId" (model id), "typeTitle" (title, optional) and "fromSource" ("OVERSEA" or
 * "DOMESTIC"). Shows the model (GET /model/getModelInfoByModelId), lets the dealer follow it, and
 * "选车" opens ColorSelectorActivity, which reads the model's colours from {@link #colors}.
 */
public class CarTypeDetailActivity extends BaseTitleActivity implements View.OnClickListener {

    /** 当前车型的颜色，供 ColorSelectorActivity 生成颜色按钮 */
    public static List<Color> colors;

    /**
     * The type name sent with addFavorite; cancelFavorite takes only the id.
     */
    private static final String FAVORITE_TYPE = "model";

    private String typeId, typeTitle, fromSource;
    /**
     * The follow state as the server last reported it. It flips only after a successful add or
     * cancel call, so the button label matches the server.
     */
    private boolean favorite = false;

    private ImageView iv_img;
    private TextView tv_name, tv_name_en, tv_price, tv_count;
    private TextView tv_displacement, tv_transmission, tv_engine, tv_size, tv_driving;
    private Button btn_favorite, btn_choose;
    private ProgressHUD progressHUD;
    private CarService service;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_car_type_detail);
        // Registering here lets GLApplication.exit finish this screen along with the others.
        GLApplication.getInstance().addActivity(this);

        // The setContentView hook runs before initView, so noDataBtn is wired before initView can
        // show the error panel.
        noDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry checks the network again: if it is up, the panel is hidden and the load
                // repeated; if not, the panel stays.
                if (VerifitionUtil.isNetworkAvailable(context)) {
                    loadError(false);
                    loadData();
                } else {
                    loadError(true);
                }
            }
        });
    }

    @Override
    protected void initView() {
        typeId = getIntent().getStringExtra("typeId");
        typeTitle = getIntent().getStringExtra("typeTitle");
        fromSource = getIntent().getStringExtra("fromSource");
        if (typeTitle != null) {
            setTitleText(typeTitle);
        }
        // The colours belong to the model shown here; an earlier model's list must not be reused.
        colors = null;
        // The service is created once here and reused by every load and follow call.
        service = RTHttpClient.create(CarService.class);

        iv_img = (ImageView) findViewById(R.id.iv_car_type_img);
        tv_name = (TextView) findViewById(R.id.tv_car_type_name);
        tv_name_en = (TextView) findViewById(R.id.tv_car_type_name_en);
        tv_price = (TextView) findViewById(R.id.tv_car_type_price);
        tv_count = (TextView) findViewById(R.id.tv_car_type_count);
        tv_displacement = (TextView) findViewById(R.id.tv_car_type_displacement);
        tv_transmission = (TextView) findViewById(R.id.tv_car_type_transmission);
        tv_engine = (TextView) findViewById(R.id.tv_car_type_engine);
        tv_size = (TextView) findViewById(R.id.tv_car_type_size);
        tv_driving = (TextView) findViewById(R.id.tv_car_type_driving);
        btn_favorite = (Button) findViewById(R.id.btn_car_type_favorite);
        btn_choose = (Button) findViewById(R.id.btn_car_type_choose);
        btn_favorite.setOnClickListener(this);
        btn_choose.setOnClickListener(this);

        if (VerifitionUtil.isNetworkAvailable(this)) {
            loadData();
        } else {
            loadError(true);
        }
    }

    private void loadData() {
        // Without a typeId nothing is requested and no dialog is shown, so the screen stays empty.
        if (typeId == null) {
            return;
        }
        // The back key can close this dialog, and nothing here cancels the request when it does.
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.loading), true, null);
        service.getModelInfo(typeId, new CallbackSupport<CarModelInfo>(progressHUD, this) {
            @Override
            public void success(CarModelInfo info, Response response) {
                // A null body fills nothing, but the dialog is still dismissed; failures go to
                // CallbackSupport, which is given the dialog.
                if (info != null) {
                    showInfo(info);
                }
                progressHUD.dismiss();
            }
        });
    }

    private void showInfo(CarModelInfo info) {
        // A typeTitle from the extras takes priority; the model's name_cn becomes the title only
        // when there is none.
        if (typeTitle == null) {
            setTitleText(info.getName_cn());
        }
        ImageLoader.getInstance().displayImage(info.getImage_url_app(), iv_img);
        tv_name.setText(info.getName_cn());
        tv_name_en.setText(info.getName_en());
        tv_price.setText(info.getMin_price_rmb());
        tv_count.setText(info.getCount());
        tv_displacement.setText(info.getDisplacement());
        tv_transmission.setText(info.getTransmission());
        tv_engine.setText(info.getEngine());
        tv_size.setText(info.getVehicle_size());
        tv_driving.setText(info.getDriving_means());

        // The colours of the chosen source, or all colours when that list is missing.
        List<Color> sourceColors = null;
        // Example: fromSource OVERSEA with a null oversea list falls back to getColor(), and an
        // unknown or missing fromSource always uses getColor().
        if ("OVERSEA".equals(fromSource)) {
            sourceColors = info.getOversea_color();
        } else if ("DOMESTIC".equals(fromSource)) {
            sourceColors = info.getDomestic_color();
        }
        // colors is static so ColorSelectorActivity can read it. It holds this model's list only
        // after a successful load, and stays null while loading or after a failure.
        colors = sourceColors != null ? sourceColors : info.getColor();

        // The server flag counts as followed when it is either "true" or "1"; any other value,
        // null included, means not followed.
        favorite = "true".equals(info.getFavorite()) || "1".equals(info.getFavorite());
        showFavorite();
    }

    private void showFavorite() {
        btn_favorite.setText(favorite ? R.string.car_type_favorited : R.string.car_type_favorite);
    }

    private boolean isLogin() {
        // Being logged out is marked by the stored token being exactly not-valid, so any other
        // stored value counts as logged in.
        return !"not-valid".equals(SharePreferencesUtils.getAcceToken(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_car_type_favorite:
                // A logged-out user goes to registration with a BACK code saying where to return,
                // and the follow state is not toggled.
                if (!isLogin()) {
                    // Registration finishes and comes back here.
                    startActivity(new Intent(this, RegisterActivity.class)
                            .putExtra(RegisterActivity.BACK, RegisterActivity.BACK_CAR_TYPE_DETAIL));
                } else {
                    changeFavorite();
                }
                break;
            case R.id.btn_car_type_choose:
                if (!isLogin()) {
                    // Registration then opens the colour selector for this model.
                    startActivity(new Intent(this, RegisterActivity.class)
                            .putExtra(RegisterActivity.BACK, RegisterActivity.BACK_CAR_SELECTOR)
                            .putExtra("typeId", typeId)
                            .putExtra("fromSource", fromSource));
                } else {
                    // The selector gets only the id and the source and takes the colours from the
                    // static colors, which is still null if this model has not loaded yet.
                    startActivity(new Intent(this, ColorSelectorActivity.class)
                            .putExtra("typeId", typeId)
                            .putExtra("fromSource", fromSource));
                }
                break;
        }
    }

    private void changeFavorite() {
        // Without a typeId there is no call and no dialog.
        if (typeId == null) {
            return;
        }
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.loading), true, null);
        // One callback serves both the add and the cancel request, because on success either one
        // just flips the local state.
        CallbackSupport<String> callback = new CallbackSupport<String>(progressHUD, this) {
            @Override
            public void success(String s, Response response) {
                // favorite flips before the toast, so the toast reflects the new state: after an
                // add, favorite is true and 已关注 is shown.
                favorite = !favorite;
                showFavorite();
                progressHUD.dismiss();
                ToastUtil.showCenter(CarTypeDetailActivity.this, favorite ? "已关注" : "已取消关注", Toast.LENGTH_SHORT);
            }
        };
        // The current state chooses the request: a followed model is cancelled, any other is added
        // with the type model.
        if (favorite) {
            service.cancelFavorite(typeId, callback);
        } else {
            service.addFavorite(FAVORITE_TYPE, typeId, callback);
        }
    }
}
