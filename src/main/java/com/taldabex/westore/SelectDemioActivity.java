/*
 * Lists the car series of the brand passed in, fetched from the shop service, and opens
 * SelectStyleActivity for the series the user taps. initView reads the brand id and name and loads
 * only when the network is available; otherwise the no-data button lets the user retry. The brand
 * and the optional carAdd extra are passed on to the next screen.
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
import com.taldabex.dealer.json.AddDemio;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.westore.adapter.AddSelectDemioAdapter;

import common.retrofit.RTHttpClient;

import java.util.List;

import retrofit.client.Response;

public class SelectDemioActivity extends BaseTitleActivity {
    private ListView listView;
    private AddSelectDemioAdapter addSelectDemioAdapter;
    private String strId;
    private String strName;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_select_brand);
        // Registers the activity with the application object; the retry handler below reruns
        // uplodeData only when online, calling loadError with true when offline and with false
        // before retrying.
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
        super.setTitleText("选择车系");
        listView = (ListView) findViewById(R.id.lv_add_select);
        // strId is the brand id sent to getAddDemio, and it is forwarded with strName to the next
        // screen.
        strId = getIntent().getStringExtra("brand_id");
        strName = getIntent().getStringExtra("brand_name");
        if (VerifitionUtil.isNetworkAvailable(SelectDemioActivity.this)) {
            uplodeData();
        }
    }

    /**
     * Shows a progress HUD, requests the series for strId, and on success replaces the list
     * adapter and click handler; the same HUD is also handed to CallbackSupport.
     */
    public void uplodeData() {
        final ProgressHUD progressHUD =  ProgressHUD.show(this, getResources().getString(R.string.loading), true, null);
        ShopService service = RTHttpClient.create(ShopService.class);
        service.getAddDemio(strId, new CallbackSupport<List<AddDemio>>(progressHUD, this) {
            @Override
            public void success(final List<AddDemio> data, Response response) {
                addSelectDemioAdapter = new AddSelectDemioAdapter(SelectDemioActivity.this, data);
                listView.setAdapter(addSelectDemioAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // carAdd is forwarded only when this activity received it; position
                        // indexes into the same list given to the adapter.
                        if (getIntent().getStringExtra("carAdd") == null) {
                            startActivity(new Intent(SelectDemioActivity.this, SelectStyleActivity.class).putExtra("brand_id", strId).putExtra("brand_name", strName).putExtra("series_id", data.get(position).getSeries_id()).putExtra("series_name",data.get(position).getSeries_name()));
                        } else {
                            startActivity(new Intent(SelectDemioActivity.this, SelectStyleActivity.class).putExtra("brand_id", strId).putExtra("brand_name", strName).putExtra("carAdd",getIntent().getStringExtra("carAdd")).putExtra("series_id", data.get(position).getSeries_id()).putExtra("series_name",data.get(position).getSeries_name()));
                        }
                    }
                });
                // The HUD closes only after the list and its click handler are in place.
                progressHUD.dismiss();
            }
        });
    }

}
