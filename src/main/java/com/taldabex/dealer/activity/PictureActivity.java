/*
 * Shows the pictures of a car model in an expandable list, with one group per CarPicture entry and
 * one child per image URL, requested by the type and modelId passed in the intent. initView reads
 * the extras, prepares the list and the home button, then calls initData; the retry button on the
 * no-network panel calls initData again. initData shows a progress HUD, sends the request and
 * starts a Timer that dismisses the HUD after 10 seconds. On success all groups are expanded and
 * tapping a picture opens ImageModeActivity with its URL; on failure the no-network panel is
 * shown.
 */
package com.taldabex.dealer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.adapter.ExpandableAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.dealer.json.CarPicture;
import com.nostra13.universalimageloader.core.ImageLoader;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 车的图片列表
 */
public class PictureActivity extends BaseTitleActivity {
    private ExpandableListView explistview; // 图片列表
    private ImageLoader mImageLoader;
    private Context mContext;

    private String[] groupData;
    private String[][] childrenData;
    /**
     * Starts empty and is replaced by each non-null response; the child click handler reads from
     * it.
     */
    List<CarPicture> carPicture = new ArrayList<>();
    private String modelId;
    private String type;
    private Button btnSuibian;
    private LinearLayout linearLayoutWifi;
    private TextView text_no_wifi;

    String titleName;

    @Override
    protected void setContentView() {
        setContentView(R.layout.picture_detail);
        GLApplication.getInstance().addActivity(this);
        linearLayoutWifi = (LinearLayout) findViewById(R.id.order_no_wifi);
        text_no_wifi = (TextView) findViewById(R.id.no_wifi_no_g);

        btnSuibian = (Button) findViewById(R.id.btn_suibian);
        btnSuibian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载数据
                initData();
                // Hidden right after the new request starts; a repeated failure shows the panel
                // again.
                linearLayoutWifi.setVisibility(View.GONE);
            }
        });
    }

    private void initData() {
        final ProgressHUD progressHUD = ProgressHUD.show(PictureActivity.this, getResources().getString(R.string.loading), true, null);

        final CarService service = RTHttpClient.create(CarService.class);
        service.getModelPicture(type, modelId, new CallbackSupport<List<CarPicture>>(progressHUD, PictureActivity.this) {
            @Override
            public void success(List<CarPicture> carPictures, Response response) {
                // A null response leaves the previous adapter and list in place, and the HUD is
                // left for the timer to dismiss.
                if (carPictures != null) {
                    carPicture = carPictures;
                    adapter = new ExpandableAdapter(carPicture, PictureActivity.this, explistview, mImageLoader);
                    explistview.setAdapter(adapter);
                    //全部展开
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        explistview.expandGroup(i);
                    }

                    explistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v,
                                                    int groupPosition, int childPosition, long id) {
                            Intent intent = new Intent(PictureActivity.this, ImageModeActivity.class);
                            // groupPosition picks the CarPicture entry and childPosition picks the
                            // URL within it.
                            intent.putExtra("imageUrl", carPicture.get(groupPosition).getUrl().get(childPosition));
                            startActivity(intent);
                            // Returning true marks the click as handled.
                            return true;
                        }
                    });
                    progressHUD.dismiss();
                }


            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                linearLayoutWifi.setVisibility(View.VISIBLE);
            }
        });
        // A one-shot timer: its task runs on the Timer's own thread after 10000 ms and dismisses
        // the HUD whether or not the request has finished. It then cancels the timer so its thread
        // ends.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                if (service == null) {
                    linearLayoutWifi.setVisibility(View.VISIBLE);
                    text_no_wifi.setText(R.string.network_socket_out);
                }
                progressHUD.dismiss();
                t.cancel();
            }

        }, 10000);
    }

    @Override
    protected void initView() {

        // type and modelId are sent with the request, so they must be read before initData is
        // called at the end of this method.
        type = getIntent().getStringExtra("type");
        modelId = getIntent().getStringExtra("modelId");
        ///传过来的值
        titleName = getIntent().getStringExtra("title");

        mContext = PictureActivity.this;
        mImageLoader = ImageLoader.getInstance();
        explistview = (ExpandableListView) findViewById(R.id.expandable_list_view);
        // A null indicator removes the default expand arrow from the group headers.
        explistview.setGroupIndicator(null);

        mContext = PictureActivity.this;
        title_save.setBackgroundResource(R.mipmap.car_model_home_ico);
        // Without a title extra, the title bar keeps whatever text it already had.
        if (titleName != null) {
            super.setTitleText(titleName);
        }
        // The home button stores home_index as "0" in the cache, opens HomeActivity and finishes
        // this screen.
        title_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ICache iCache = (ICache) new GLCacheProxy(new ICacheImpl(PictureActivity.this)).getProxy();
                iCache.saveData("home_index", "0");
                startActivity(new Intent(PictureActivity.this, HomeActivity.class));
                finish();
            }
        });

        initData();
    }

    /**
     * Assigned in the success callback of initData.
     */
    ExpandableAdapter adapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImageLoader != null) {}
    }

    private int expandFlag = -1;//控制列表的展开
}
