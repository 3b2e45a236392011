/*
 * Lists the trims for a model id passed in and sends the tapped trim to AddMyCarActivity. initView
 * reads modelId along with e_id and e_name, which are not used for the request but forwarded
 * unchanged. Loading starts only when the network is available, and the no-data button retries. On
 * success the list gets a new adapter and an item-click handler.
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
import com.taldabex.dealer.json.AddTrim;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.westore.adapter.AddSelectTrimAdapter;

import common.retrofit.RTHttpClient;

import java.util.List;

import retrofit.client.Response;

public class SelectTrimActivity extends BaseTitleActivity {
    private ListView listView;
    private AddSelectTrimAdapter addSelectTrimAdapter;
    private String modelId;
    private String eId;
    private String eName;

    @Override
    protected void setContentView() {
        // Reuses the activity_select_brand layout, which supplies the lv_add_select list; it also
        // registers with the application and wires the retry button as the other selection screens
        // do.
        setContentView(R.layout.activity_select_brand);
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
        super.setTitleText("选择内饰");
        listView = (ListView) findViewById(R.id.lv_add_select);
        // modelId is the only value sent to the service; e_id and e_name go straight into the
        // result intent.
        modelId = getIntent().getStringExtra("modelId");
        eId = getIntent().getStringExtra("e_id");
        eName = getIntent().getStringExtra("e_name");
        if (VerifitionUtil.isNetworkAvailable(this)) {
            uplodeData();
        }

    }

    public void uplodeData() {
        final ProgressHUD progressHUD =  ProgressHUD.show(this, getResources().getString(R.string.loading), true, null);
        ShopService service = RTHttpClient.create(ShopService.class);
        // Each success replaces the adapter and click handler, so after a retry only the latest
        // list remains.
        service.getAddTrim(modelId, new CallbackSupport<List<AddTrim>>(progressHUD, this) {
            @Override
            public void success(final List<AddTrim> data, Response response) {
                addSelectTrimAdapter = new AddSelectTrimAdapter(SelectTrimActivity.this, data);
                listView.setAdapter(addSelectTrimAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The extras always include e_id, e_name and the tapped trim's i_id and
                        // i_name; carAdd is forwarded only if it was received.
                        if (getIntent().getStringExtra("carAdd") == null) {
                            startActivity(new Intent(SelectTrimActivity.this, AddMyCarActivity.class).putExtra("e_id", eId).putExtra("e_name", eName).putExtra("i_id", data.get(position).getI_id()).putExtra("i_name",data.get(position).getI_name()));
                        } else {
                            startActivity(new Intent(SelectTrimActivity.this, AddMyCarActivity.class).putExtra("e_id", eId).putExtra("e_name", eName).putExtra("carAdd", getIntent().getStringExtra("carAdd")).putExtra("i_id", data.get(position).getI_id()).putExtra("i_name",data.get(position).getI_name()));
                        }
                    }
                });
                progressHUD.dismiss();
            }
        });
    }
}
