/*
 * Lists car brands and forwards the chosen one to SelectDemioActivity. setContentView sets the
 * layout, creates the LoggerOpeartion for this page and wires the retry button. initView finds the
 * list and, if a network is available, calls uplodeData. uplodeData records timings on the logger,
 * shows a progress HUD and requests the brand list. On success it binds the adapter and click
 * handler, closes the HUD and uploads the timing log.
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
import com.taldabex.dealer.json.AddBrand;
import com.taldabex.dealer.util.LoggerOpeartion;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.westore.adapter.AddSelectAdapter;

import common.retrofit.RTHttpClient;

import java.util.List;

import retrofit.client.Response;

public class SelectBrandActivity extends BaseTitleActivity {
    private ListView listView;
    private AddSelectAdapter addSelectAdapter;
    /**
     * Filled with an operation name and timestamps by uplodeData, and uploaded at the end of a
     * successful load.
     */
    protected LoggerOpeartion lop;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_select_brand);
        lop = new LoggerOpeartion(this);
        lop.setData_page("SELECT_BRAND");
        GLApplication.getInstance().addActivity(SelectBrandActivity.this);
        // Retry: offline it only passes true to loadError; online it passes false and reloads the
        // brands.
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
        super.setTitleText("选择品牌");
        listView = (ListView) findViewById(R.id.lv_add_select);
        // Without a network no request is made on first display; the retry button is the only
        // caller of uplodeData in this class after that.
        if (VerifitionUtil.isNetworkAvailable(SelectBrandActivity.this)) {
            uplodeData();
        }
    }

    public void uplodeData() {
        lop.setData_operation("/car/brands");
        // Start and call times are epoch milliseconds stored as strings.
        lop.setData_op_start(System.currentTimeMillis() + "");
        ProgressHUD progressHUD = ProgressHUD.show(SelectBrandActivity.this, getResources().getString(R.string.loading), true, null);
        ShopService service = RTHttpClient.create(ShopService.class);
        lop.setData_api_call_time(System.currentTimeMillis() + "");
        service.getAddbrand(new CallbackSupport<List<AddBrand>>(progressHUD, SelectBrandActivity.this) {
            @Override
            public void success(final List<AddBrand> data, Response response) {
                lop.setData_api_receive_time(System.currentTimeMillis() + "");
                // The data list is final so the click handler reads the tapped brand straight from
                // it, by the same position the adapter shows.
                addSelectAdapter = new AddSelectAdapter(SelectBrandActivity.this, data);
                listView.setAdapter(addSelectAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The "carAdd" extra is forwarded only when this screen was started with
                        // one; either way brand_id and brand_name are sent.
                        if (getIntent().getStringExtra("carAdd") == null) {
                            startActivity(new Intent(SelectBrandActivity.this, SelectDemioActivity.class)
                                    .putExtra("brand_id", data.get(position).brand_id)
                                    .putExtra("brand_name", data.get(position).brand_name));
                        } else {
                            startActivity(new Intent(SelectBrandActivity.this, SelectDemioActivity.class)
                                    .putExtra("brand_id", data.get(position).brand_id)
                                    .putExtra("carAdd", getIntent().getStringExtra("carAdd"))
                                    .putExtra("brand_name", data.get(position).brand_name));
                        }
                    }
                });
                // The HUD is closed and the end time taken only after the list and its handler are
                // in place, then the log is sent.
                progressHUD.dismiss();
                lop.setData_op_end(System.currentTimeMillis() + "");
                lop.uploadData();
            }
        });
    }
}
