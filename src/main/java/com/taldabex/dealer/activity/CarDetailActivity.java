/*
 * Shows one car's details. initView binds the views, reads carId and name from the launching
 * Intent and calls loadData, which fetches a CarInfo through a Retrofit CarService while a
 * ProgressHUD is shown. The success callback fills the text and image views, builds the numbered
 * optional-item list and inflates one collapsible row per option package into ll_pk. modelId is
 * stored from the response and later used by btn_settings_next, so the configuration link does
 * nothing until a load has succeeded. A 10-second timer dismisses the HUD whether or not the
 * request has answered.
 */
package com.taldabex.dealer.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.adapter.OptionPackageAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.json.CarInfo;
import com.taldabex.dealer.json.Item;
import com.taldabex.dealer.json.OptionPackage;
import com.taldabex.dealer.util.DensityUtils;
import com.taldabex.dealer.util.DialogUtils;
import com.taldabex.dealer.view.ImageWidthHeight;
import com.taldabex.dealer.view.MyListView;
import com.taldabex.dealer.view.PackDescDialog;
import com.taldabex.dealer.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import common.retrofit.RTHttpClient;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.client.Response;

@Deprecated
public class CarDetailActivity extends BaseTitleActivity implements Serializable {

    private static final long serialVersionUID = 3882851971552759563L;
    private static final int FAVORITE_DEL = 0;
    private static final int FAVORITE_ADD = 1;

    /**
     * Expand state for package rows: TAG_UP (0) means the next tap expands, TAG_DOWN (1) means the
     * next tap collapses; it starts at TAG_UP.
     */
    public static int TAG_UP_OR_DOWN = 0;
    public static int TAG_UP = 0;
    public static int TAG_DOWN = 1;

    @InjectView(R.id.iv_car_detail_img)
    protected ImageView iv_car_detail_img;
    @InjectView(R.id.tv_cart_detail_price)
    protected TextView tv_cart_detail_price;
    @InjectView(R.id.tv_cart_detail_count)
    protected TextView tv_cart_detail_count;
    @InjectView(R.id.tv_code)
    protected TextView tv_code;
    /**
     * Title from the Intent, also passed to PictureActivity as its title.
     */
    String name;


    @InjectView(R.id.out_color)
    protected ImageView out_color;
    @InjectView(R.id.tv_out_color_text)
    protected TextView tv_out_color_text;
    @InjectView(R.id.in_color)
    protected RoundImageView in_color;
    @InjectView(R.id.tv_in_color_text)
    protected TextView tv_in_color_text;


    int mScreentWidth;

    @InjectView(R.id.sn_plugin)
    protected MyListView sn_plugin;
    @InjectView(R.id.ll_pk)
    protected LinearLayout ll_pk;
    // 标准配置
    @InjectView(R.id.tv_displacement)
    protected TextView tv_displacement;      // 排量
    @InjectView(R.id.tv_transmission)
    protected TextView tv_transmission;      // 变速箱
    @InjectView(R.id.tv_engine)
    protected TextView tv_engine;            // 引擎
    @InjectView(R.id.tv_car_lwh)
    protected TextView tv_car_lwh;
    @InjectView(R.id.tv_drive)
    protected TextView tv_drive;
    @InjectView(R.id.tv_car_price)
    protected TextView tv_car_price;          // 厂商指导价

    @InjectView(R.id.name_cn)
    protected TextView carName;

    @InjectView(R.id.car_scrollview)
    protected ScrollView scrollView;

    private boolean isFavorite = false;
    /**
     * Set from the loaded CarInfo; it stays null until then, which keeps btn_settings_next inert.
     */
    private String modelId = null;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_car_detail);
        GLApplication.getInstance().addActivity(this);
    }

    @Override
    protected void initView() {
        // Must come first: the injected fields and click bindings used below and in loadData are
        // null until this runs.
        ButterKnife.inject(this, this);
        context = this;
        String carId = this.getIntent().getStringExtra("carId");
        name = this.getIntent().getStringExtra("name");
        if (name != null) {
            super.setTitleText(name);
        }


        // The title bar buttons inherited from BaseTitleActivity are repurposed: title_save shows
        // a home icon and title_next opens HomeActivity.
        title_save.setBackgroundResource(R.mipmap.car_model_home_ico);
        title_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CarDetailActivity.this, HomeActivity.class));
            }
        });
        // No request is made when DensityUtils.isNotNull rejects carId, so the screen keeps the
        // layout's placeholder content.
        if (DensityUtils.isNotNull(carId)) {
            loadData(carId);
        }
    }

    @OnClick(R.id.iv_car_detail_img)
    public void intoPic() {
        // An empty carId blocks opening the gallery; the gallery receives carId under the key
        // modelId, together with type car and the screen title.
        if (!getIntent().getStringExtra("carId").equals("")) {

            startActivity(new Intent(this, PictureActivity.class).putExtra("type", "car").putExtra("title", name).putExtra("modelId", getIntent().getStringExtra("carId")));
        }
    }


    private void loadData(String carId) {
        // The HUD is dismissed both by the success callback and by the timeout timer below, and
        // CallbackSupport also receives it.
        final ProgressHUD progressHUD = ProgressHUD.show(this, getResources().getString(R.string.loading), true, null);
        final CarService service = RTHttpClient.create(CarService.class);
        service.getCarDetailById(carId, new CallbackSupport<CarInfo>(progressHUD, this) {
            @Override
            public void success(CarInfo carInfo, Response response) {
                // Scroll back to the top so the freshly filled header is visible.
                scrollView.smoothScrollTo(0, 0);
                modelId = carInfo.getModelId();
                // The header image is sized to a 2:1 ratio; for example, a computed width of 720
                // px gives a height of 360 px.
                int width = ImageWidthHeight.getItemWidth(context, mScreentWidth, 0);
                int height = width / 2;
                iv_car_detail_img.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                ImageLoader.getInstance().displayImage(carInfo.getImage_url_app(), iv_car_detail_img);
                // Each guarded setter leaves the layout's default text in place when the value is
                // missing, whereas a missing VIN hides its row instead.
                if (DensityUtils.isNotNull(carInfo.getPrice_rmb())) {
                    tv_cart_detail_price.setText(carInfo.getPrice_rmb());
                }
                if (DensityUtils.isNotNull(carInfo.getCount())) {
                    // A count of 3 is shown as 3辆.
                    tv_cart_detail_count.setText(carInfo.getCount() + "辆");
                }
                if (DensityUtils.isNotNull(carInfo.getVin_number())) {
                    tv_code.setText("VIN码：" + carInfo.getVin_number());
                } else {
                    tv_code.setVisibility(View.GONE);
                }

                carName.setText(carInfo.getName_cn());

                ImageLoader.getInstance().displayImage(carInfo.getE_image_url_app(), out_color);
                ImageLoader.getInstance().displayImage(carInfo.getI_image_url_app(), in_color);
                tv_out_color_text.setText(carInfo.getE_name());
                tv_in_color_text.setText(carInfo.getI_name());
                // Unlike the fields around it, the guide price is set without a null check.
                tv_car_price.setText(carInfo.getPrice_rmb());
                if (DensityUtils.isNotNull(carInfo.getEngine())) {
                    tv_engine.setText(carInfo.getEngine());

                }
                if (DensityUtils.isNotNull(carInfo.getDriving_means())) {
                    tv_drive.setText(carInfo.getDriving_means());
                }
                if (DensityUtils.isNotNull(carInfo.getTransmission())) {
                    tv_transmission.setText(carInfo.getTransmission());
                }
                if (DensityUtils.isNotNull(carInfo.getVehicle_size())) {
                    tv_car_lwh.setText(carInfo.getVehicle_size());
                }
                if (DensityUtils.isNotNull(carInfo.getDisplacement())) {
                    // Displacement gets a litre suffix, so 2.0 becomes 2.0L.
                    tv_displacement.setText(carInfo.getDisplacement() + "L");
                }
                if (carInfo.getOptional_item() != null) {
                    // Optional items are numbered from (1) by MyPackageAdapter.
                    sn_plugin.setAdapter(new MyPackageAdapter(carInfo.getOptional_item().getItem()));
                }
                // i carries the running number across both lists so that packages continue after
                // the optional items: with 3 items, the first package is labelled (4) and the next
                // (5).
                int i = 0;
                if (carInfo.getOptional_package() != null) {
                    Iterator<OptionPackage> iterator = carInfo.getOptional_package().iterator();
                    // Clearing first keeps a reload from stacking duplicate package rows.
                    ll_pk.removeAllViews();
                    if (carInfo.getOptional_item() != null && carInfo.getOptional_item().getItem() != null) {
                        i = carInfo.getOptional_item().getItem().size();
                    }
                    while (iterator.hasNext()) {
                        i++;
                        View view = View.inflate(context, R.layout.package_item_list, null);
                        final OptionPackage entity = iterator.next();
                        TextView name = (TextView) view.findViewById(R.id.tv_pk_name);
                        TextView tv_pk_desc = (TextView) view.findViewById(R.id.tv_pk_desc);
                        final ListView lv_pk = (ListView) view.findViewById(R.id.lv_pk);
                        LinearLayout ll_tag_ico = (LinearLayout) view.findViewById(R.id.ll_tag_ico);
                        final ImageView iv_tag_ico = (ImageView) view.findViewById(R.id.iv_tag_ico);
                        // A package without items gets no expand arrow.
                        if (entity.getItem().size() == 0) {
                            iv_tag_ico.setVisibility(View.GONE);
                        }
                        // A null or blank description hides the description link, so the dialog
                        // below can only be opened when there is text.
                        if (entity.getPackage_desc() == null || entity.getPackage_desc().trim().equals("")) {
                            tv_pk_desc.setVisibility(View.GONE);
                        }
                        name.setText(String.format("(%d)%s", i, entity.getPackage_name_cn()));
                        // Package items are listed in lv_pk, whose visibility the arrow row
                        // toggles.
                        lv_pk.setAdapter(new OptionPackageAdapter(entity.getItem(), CarDetailActivity.this));

                        ll_tag_ico.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Expanding and collapsing swap the arrow icon and the visibility
                                // of lv_pk, then flip TAG_UP_OR_DOWN for the next tap.
                                if (TAG_UP_OR_DOWN == TAG_UP) {
                                    iv_tag_ico.setImageResource(R.mipmap.package_up_ico);
                                    lv_pk.setVisibility(View.VISIBLE);
                                    TAG_UP_OR_DOWN = TAG_DOWN;
                                } else if (TAG_UP_OR_DOWN == TAG_DOWN) {
                                    iv_tag_ico.setImageResource(R.mipmap.package_down_ico);;
                                    lv_pk.setVisibility(View.GONE);
                                    TAG_UP_OR_DOWN = TAG_UP;
                                }
                            }
                        });

                        if (context != null) {
                            tv_pk_desc.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog cannot be dismissed by back or by touching
                                    // outside it; only its positive button closes it. The eight
                                    // leading spaces indent the first line of the description.
                                    final PackDescDialog dialog = new PackDescDialog(CarDetailActivity.this);
                                    dialog.getTv_pk_name().setText(entity.getPackage_name_cn());
                                    dialog.getTv_pk_desc().setText("        " + entity.getPackage_desc());
                                    dialog.setCancelable(false);
                                    dialog.setOnPositiveListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                    Window dialogWindow = dialog.getWindow();
                                    dialogWindow.getAttributes();

                                }
                            });
                        }
                        ll_pk.addView(view);
                    }
                }
                progressHUD.dismiss();
            }
        });
        // Ten seconds after the request starts, the HUD is dismissed and the timer cancels itself,
        // whether the response is still pending or already handled.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                if (service == null) {
                    ToastUtil.showCenter(CarDetailActivity.this, "网络连接超时", Toast.LENGTH_SHORT);
                }
                progressHUD.dismiss();
                t.cancel();
            }
        }, 10000);
    }

    /**
     * 点击配置按钮
     */
    @OnClick(R.id.btn_settings_next)
    protected void btn_settings_next() {
        // Does nothing until loadData has stored a modelId; the id is appended to the parameter
        // page URL that BrowserClient opens.
        if (this.modelId != null) {
            startActivity(new Intent(this, BrowserClient.class).putExtra("url", "http://m.cars-portal.example/portal_h5/parameter.do?modelId=" + this.modelId).putExtra("name", "标准配置"));
        }
    }

    /**
     * 点击去咨询
     */
    @OnClick(R.id.ll_caller)
    protected void btn_call() {
        // DialogUtils builds the consultation dialog from this activity's inflater.
        DialogUtils.showDialogs(getLayoutInflater(), this);
    }

    /**
     * 选装项adapter
     */
    class MyPackageAdapter extends BaseAdapter {
        List<Item> list;
        /**
         * Holds the label of the most recently built row only; it has no meaning between getView
         * calls.
         */
        TextView name;

        MyPackageAdapter(List<Item> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Labels are 1-based, so position 0 with item name X shows as (1)X.
            View view = View.inflate(CarDetailActivity.this, R.layout.package_item, null);
            name = (TextView) view.findViewById(R.id.tv_pk_name);
            Item item = list.get(position);
            name.setText(String.format("(%d)%s", position + 1, item.getItem_name_cn()));
            return view;
        }
    }


}
