/*
 * Lists the models of a chosen car series, grouped as the service returns them, and hands the
 * tapped model on to AddMyCarActivity. initView reads brand and series ids and names from the
 * intent. uplodeData fetches models by series id, fills an expandable list with every group
 * opened, and sets a child-click handler. Each group's getSource_region list supplies its
 * children, and the chosen child's model id and description travel along with the brand and series
 * extras.
 */
package com.taldabex.westore;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.ShopService;
import com.taldabex.dealer.json.AddModel;
import com.taldabex.dealer.json.Model;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.westore.adapter.AddSelectModelAdapter;

import common.retrofit.RTHttpClient;

import java.util.List;

import retrofit.client.Response;

public class SelectStyleActivity extends BaseTitleActivity {
    private AddSelectModelAdapter addSelectModelAdapter;
    private ExpandableListView listView;
    private String brandId;
    private String seriesId;
    private String brandName;
    private String seriesName;

    @Override
    protected void setContentView() {
        // Registers with the application object and turns the no-data button into a retry: offline
        // it calls loadError(true), online it calls loadError(false) and reloads.
        setContentView(R.layout.activity_select_model);
        GLApplication.getInstance().addActivity(this);
        noDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!VerifitionUtil.isNetworkAvailable(context)) {
                    loadError(true);
                } else {
                    loadError(false);
                    uplodeData();
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.setTitleText("选择车型");
        listView = (ExpandableListView) findViewById(R.id.model_list_view);
        listView.setGroupIndicator(null);
        brandId = getIntent().getStringExtra("brand_id");
        brandName = getIntent().getStringExtra("brand_name");
        seriesId = getIntent().getStringExtra("series_id");
        seriesName = getIntent().getStringExtra("series_name");
        // No request is made at start when offline; the no-data button's handler can start one
        // later.
        if (VerifitionUtil.isNetworkAvailable(SelectStyleActivity.this)) {
            uplodeData();
        }
    }

    public void uplodeData() {
        final ProgressHUD progressHUD = ProgressHUD.show(this, getResources().getString(R.string.loading), true, null);
        ShopService service = RTHttpClient.create(ShopService.class);
        // The series id alone selects the models; the brand values are only passed through.
        service.getAddStyle(seriesId, new CallbackSupport<List<AddModel>>(progressHUD, this) {
            @Override
            public void success(final List<AddModel> data, Response response) {
                addSelectModelAdapter = new AddSelectModelAdapter(data, SelectStyleActivity.this);
                listView.setAdapter(addSelectModelAdapter);
                // Opens every group so all models show without tapping headers.
                for (int i = 0; i < addSelectModelAdapter.getGroupCount(); i++) {
                    listView.expandGroup(i);
                }
                listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        Log.d("SelectStyleActivity", "---" + brandId);
                        if (getIntent().getStringExtra("carAdd") == null) {
                            // groupPosition picks the response entry and childPosition the entry
                            // in its getSource_region list, matching the adapter built from the
                            // same data; carAdd is added only when this activity received it.
                            startActivity(new Intent(SelectStyleActivity.this, AddMyCarActivity.class).putExtra("brand_id", brandId).putExtra("series_id", seriesId).putExtra("model_id", data.get(groupPosition).getSource_region().get(childPosition).getModel_id()).putExtra("brand_name", brandName).putExtra("series_name", seriesName).putExtra("model_desc", data.get(groupPosition).getSource_region().get(childPosition).getModel_desc()));
                        } else {
                            startActivity(new Intent(SelectStyleActivity.this, AddMyCarActivity.class).putExtra("brand_id", brandId).putExtra("series_id", seriesId).putExtra("carAdd", getIntent().getStringExtra("carAdd")).putExtra("model_id", data.get(groupPosition).getSource_region().get(childPosition).getModel_id()).putExtra("brand_name", brandName).putExtra("series_name", seriesName).putExtra("model_desc", data.get(groupPosition).getSource_region().get(childPosition).getModel_desc()));
                        }
                        // Returning true marks the child click as handled.
                        return true;
                    }
                });
                progressHUD.dismiss();
            }
        });
    }
}
