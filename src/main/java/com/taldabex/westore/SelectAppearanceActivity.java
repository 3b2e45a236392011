/*
 * Shows the exterior-colour choices for one car model and passes the user's pick on to
 * SelectTrimActivity. setContentView creates the LoggerOpeartion and wires the retry button.
 * initView reads the model id from the intent and, when a network is available, calls uplodeData.
 * uplodeData stamps start and call times on the logger and shows a progress HUD while the service
 * fetches the list. On success it binds the list to an adapter, installs the item-click handler,
 * then closes the HUD and uploads the log.
 */
package com.taldabex.westore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.ShopService;
import com.taldabex.dealer.json.AddAppearance;
import com.taldabex.dealer.util.LoggerOpeartion;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.westore.adapter.AddSelectAppearanceAdapter;

import common.retrofit.RTHttpClient;

import java.util.List;

import retrofit.client.Response;

public class SelectAppearanceActivity extends BaseTitleActivity {
    private ListView listView;
    private String modelId;
    private AddSelectAppearanceAdapter addSelectAppearanceAdapter;
    /**
     * Per-screen timing logger: uplodeData fills in its operation and timestamps, and the success
     * callback uploads them, so it must be created before any request starts.
     */
    protected LoggerOpeartion lop;

    @Override
    protected void setContentView() {
        lop = new LoggerOpeartion(this);
        lop.setData_page("SELECT_COLOR");
        setContentView(R.layout.activity_select_brand);
        GLApplication.getInstance().addActivity(SelectAppearanceActivity.this);
        // Retry handler: offline, it only passes true to loadError; online, it passes false and
        // then fetches the list again.
        noDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        super.setTitleText("选择外观");
        listView = (ListView) findViewById(R.id.lv_add_select);
        // Read once from the launching intent; the same value goes into the request path and into
        // every intent this screen starts.
        modelId = getIntent().getStringExtra("modelId");
        // Offline, nothing is requested here; within this class only the retry button's handler
        // calls uplodeData again.
        if (VerifitionUtil.isNetworkAvailable(SelectAppearanceActivity.this)) {
            uplodeData();
        }
    }

    public void uplodeData() {
        lop.setData_operation("/car/exteriorColor/{modelId}");
        // Timestamps are epoch milliseconds turned into strings by appending them to "".
        lop.setData_op_start(System.currentTimeMillis() + "");
        ProgressHUD progressHUD = ProgressHUD.show(SelectAppearanceActivity.this, getResources().getString(R.string.loading), true, null);
        ShopService service = RTHttpClient.create(ShopService.class);
        lop.setData_api_call_time(System.currentTimeMillis() + "");
        // The model id fills the {modelId} placeholder recorded as the logged operation.
        service.getAddAppearance(modelId,
                new CallbackSupport<List<AddAppearance>>(progressHUD, SelectAppearanceActivity.this) {
                    @Override
                    public void success(final List<AddAppearance> data, Response response) {
                        lop.setData_api_receive_time(System.currentTimeMillis() + "");
                        // The list is final so the click listener below can read the entry at the
                        // clicked position; positions line up because the adapter is built over
                        // this same list.
                        addSelectAppearanceAdapter = new AddSelectAppearanceAdapter(SelectAppearanceActivity.this, data);
                        listView.setAdapter(addSelectAppearanceAdapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The "carAdd" extra is passed on to the next screen only when
                                // this screen received one; otherwise the next screen gets just
                                // the model and colour.
                                if (getIntent().getStringExtra("carAdd") == null) {
                                    startActivity(new Intent(SelectAppearanceActivity.this, SelectTrimActivity.class)
                                            .putExtra("modelId", modelId)
                                            .putExtra("e_id", data.get(position).getE_id())
                                            .putExtra("e_name", data.get(position).getE_name()));
                                } else {
                                    startActivity(new Intent(SelectAppearanceActivity.this, SelectTrimActivity.class)
                                            .putExtra("modelId", modelId)
                                            .putExtra("carAdd", getIntent().getStringExtra("carAdd"))
                                            .putExtra("e_id", data.get(position).getE_id())
                                            .putExtra("e_name", data.get(position).getE_name()));
                                }
                            }
                        });
                        // The end time is taken after the list is bound and the HUD closed, so the
                        // logged span covers the request and the binding.
                        progressHUD.dismiss();
                        lop.setData_op_end(System.currentTimeMillis() + "");
                        lop.uploadData();
                    }
                });
    }
}
