/*
 * Collects a car series, an exterior colour, an interior colour and free text, and posts them as a
 * FeedPostInfo through CarService. The chosen series comes back through onActivityResult from
 * CarSearchActivity, while colours are fetched per series and picked from an ExterioPopupWindow.
 * The three ids live in fields that carSearch checks before sending. Changing the series clears
 * both colours, so a colour id never outlives the series it was loaded for. Views are bound by
 * ButterKnife in onCreateView and released in onDestroyView.
 */
package com.taldabex.dealer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.CarSearchActivity;
import com.taldabex.dealer.activity.LoginActivity;
import com.taldabex.dealer.activity.SearchNotesActivity;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.json.ExterioColorInfo;
import com.taldabex.dealer.json.FeedPostInfo;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.dealer.view.ExterioPopupWindow;

import common.retrofit.RTHttpClient;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 寻车：选择车系、外观和内饰颜色，填写其他要求后提交
 */
public class CarSearchFragment extends Fragment {

    /**
     * 选择车系的请求码，CarSearchActivity 以结果码 1001 返回
     */
    static final int SELECT_CAR = 1001;

    /**
     * Widgets bound by ButterKnife.inject; after ButterKnife.reset in onDestroyView they are null,
     * which is why the submit failure callback null-checks submitBtn.
     */
    View no_network;
    EditText car_search_content;
    View car_note_layout;
    TextView car_name;
    TextView exterioColor;
    TextView interiorColor;
    Button submitBtn;
    View title_back;

    /**
     * Selected ids; null means not chosen yet, and carSearch refuses to submit while any of the
     * three is null.
     */
    private String seriesId;
    private String exterioColorId;
    private String interiorColorId;
    private ExterioPopupWindow popupWindow;

    public CarSearchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_car_search, container, false);
        ButterKnife.inject(this, view);
        car_note_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchNotesActivity.class));
            }
        });
        // The no-network overlay is only shown at creation; getNoNet is the only method here that
        // hides it again.
        if (!VerifitionUtil.isNetworkAvailable(getActivity())) {
            no_network.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is compared with the same literal 1001 that SELECT_CAR holds, and both
        // codes must match along with a non-null Intent.
        if (requestCode == SELECT_CAR && resultCode == 1001 && data != null) {
            String id = data.getStringExtra("series_id");
            // 换了车系，之前选的颜色不再适用
            if (id != null && !id.equals(seriesId)) {
                exterioColorId = null;
                interiorColorId = null;
                exterioColor.setText("");
                interiorColor.setText("");
            }
            seriesId = id;
            car_name.setText(data.getStringExtra("seriesName"));
        }
    }

    void selectCar() {
        // The chosen series returns through onActivityResult with request code SELECT_CAR.
        startActivityForResult(new Intent(getActivity(), CarSearchActivity.class), SELECT_CAR);
    }

    void selectExteriorColor() {
        selectColor(true);
    }

    void selectInteriorColor() {
        selectColor(false);
    }

    /**
     * 取该车系的颜色，在底部弹出列表供选择
     */
    private void selectColor(final boolean exterior) {
        if (seriesId == null) {
            ToastUtil.showCenter(getActivity(), "请先选择车型", Toast.LENGTH_SHORT);
            return;
        }
        // An open popup is closed before a new request so two colour lists are never shown at
        // once; popupWindow is then replaced on success.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        final ProgressHUD progressHUD = ProgressHUD.show(getActivity(), getString(R.string.loading), true, null);
        CallbackSupport<List<ExterioColorInfo>> callback = new CallbackSupport<List<ExterioColorInfo>>(progressHUD, getActivity()) {
            @Override
            public void success(final List<ExterioColorInfo> list, Response response) {
                progressHUD.dismiss();
                if (list == null || getView() == null) {
                    return;
                }
                // An empty list gives a toast and no popup, leaving the previous selection
                // untouched.
                if (list.isEmpty()) {
                    ToastUtil.showCenter(getActivity(), "该车型暂无可选颜色", Toast.LENGTH_SHORT);
                    return;
                }
                popupWindow = new ExterioPopupWindow(getActivity(), list, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                }, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // list is the response list captured by this listener, so position maps
                        // straight into it; the exterior flag captured from selectColor decides
                        // which id and label are set.
                        ExterioColorInfo info = list.get(position);
                        if (exterior) {
                            exterioColorId = info.getColor_id();
                            exterioColor.setText(info.getName_cn());
                        } else {
                            interiorColorId = info.getColor_id();
                            interiorColor.setText(info.getName_cn());
                        }
                        popupWindow.dismiss();
                    }
                }, exterior ? exterioColorId : interiorColorId, exterior ? "exterior" : "interior");
                popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        };
        CarService service = RTHttpClient.create(CarService.class);
        // One callback serves both requests; only the endpoint changes with the side.
        if (exterior) {
            service.carExterioColor(seriesId, callback);
        } else {
            service.carInteriorColor(seriesId, callback);
        }
    }

    /**
     * 提交寻车
     */
    void carSearch() {
        if (seriesId == null) {
            ToastUtil.showCenter(getActivity(), "请选择车型", Toast.LENGTH_SHORT);
            return;
        }
        if (exterioColorId == null) {
            ToastUtil.showCenter(getActivity(), "请选择外观颜色", Toast.LENGTH_SHORT);
            return;
        }
        if (interiorColorId == null) {
            ToastUtil.showCenter(getActivity(), "请选择内饰颜色", Toast.LENGTH_SHORT);
            return;
        }
        // An access token equal to "not-valid" sends the user to LoginActivity instead of
        // submitting, and the selections stay in place.
        if (SharePreferencesUtils.getAcceToken(getActivity()).equals("not-valid")) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        FeedPostInfo info = new FeedPostInfo();
        info.setSeries_id(seriesId);
        info.setExternal_color(exterioColorId);
        info.setInterior_color(interiorColorId);
        // The extra requirement is trimmed, so input made only of whitespace is sent as an empty
        // string.
        info.setExtra_requirement(car_search_content.getText().toString().trim());
        // The button stays disabled until the request ends, which stops a second submission;
        // failure re-enables it, and success finishes the activity instead.
        submitBtn.setEnabled(false);
        final ProgressHUD progressHUD = ProgressHUD.show(getActivity(), getString(R.string.loading), false, null);
        CarService service = RTHttpClient.create(CarService.class);
        service.postFeedCar(info, new CallbackSupport<String>(progressHUD, getActivity()) {
            @Override
            public void success(String s, Response response) {
                progressHUD.dismiss();
                // The activity may be gone by the time the response arrives; then neither the
                // toast nor the navigation is attempted.
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.showCenter(getActivity(), "提交成功", Toast.LENGTH_SHORT);
                startActivity(new Intent(getActivity(), SearchNotesActivity.class));
                getActivity().finish();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                if (submitBtn != null) {
                    submitBtn.setEnabled(true);
                }
            }
        });
    }

    void goBack() {
        getActivity().finish();
    }

    /**
     * 无网络页面的“刷新”
     */
    void getNoNet() {
        // Only hides the overlay when the network is back; nothing is reloaded, because this
        // screen requests data only when the user selects or submits.
        if (VerifitionUtil.isNetworkAvailable(getActivity())) {
            no_network.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is a separate window, so it is dismissed here rather than left showing over a
        // destroyed view.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        ButterKnife.reset(this);
    }
}
