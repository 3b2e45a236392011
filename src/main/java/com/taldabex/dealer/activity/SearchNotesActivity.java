/*
 * Lists the user's car-search records from the server and opens a detail screen for the record
 * that is tapped. setContentView sets up an operation logger and a retry button, and initView
 * binds the views and loads data only when a network is available. initData shows a progress HUD
 * and calls the service. Its callback fills either the list or the empty layout, stamps timing
 * fields on the logger and uploads them. The field searchNotesList is shared: the success callback
 * assigns it, and the click listener reads the record at the tapped position.
 */
package com.taldabex.dealer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.R;
import com.taldabex.dealer.adapter.SearchNotesAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.json.SearchNotes;
import com.taldabex.dealer.json.SearchNotesList;
import com.taldabex.dealer.util.LoggerOpeartion;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.westore.BaseTitleActivity;

import common.retrofit.RTHttpClient;

import java.util.List;

import retrofit.client.Response;

public class SearchNotesActivity extends BaseTitleActivity {

    private ListView lv_search_notes;
    private List<SearchNotes> searchNotesList;
    private SearchNotesAdapter searchNotesAdapter;
    private LinearLayout ll_null;
    /**
     * Collects a page name, an operation path and millisecond timestamps for one load, and
     * initData sends them with uploadData at the end of a successful response.
     */
    protected LoggerOpeartion lop;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_search_notes);
        lop = new LoggerOpeartion(this);
        lop.setData_page("SEARCH_SPECIFIC_CAR_LIST");
        // Retry handler: when offline, loadError(true) keeps the error state; otherwise it clears
        // the error and reloads, which is the only path besides initView that calls initData.
        this.noDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!VerifitionUtil.isNetworkAvailable(context)) {
                    loadError(true);
                } else {
                    loadError(false);
                    initData();
                }
            }
        });

    }

    @Override
    protected void initView() {
        super.setTitleText("寻车记录");

        ll_null = (LinearLayout) this.findViewById(R.id.ll_null_notes);

        lv_search_notes = (ListView) this.findViewById(R.id.lv_search_notes);
        lv_search_notes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(SearchNotesActivity.this, SearchNotesDetailActivity.class);
                Bundle bundle = new Bundle();
                // The position indexes searchNotesList, the same list the adapter was built from,
                // so each row maps to its record. The record travels as a Serializable under the
                // key "searchNotes", which SearchNotesDetailActivity reads.
                bundle.putSerializable("searchNotes", searchNotesList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // When there is no network, no request is made at startup.
        if (VerifitionUtil.isNetworkAvailable(context)) {
            initData();
        }
    }

    private void initData() {
        // Timestamps are millisecond strings. op_start is set before the HUD, api_call_time just
        // before the request, api_receive_time on arrival, and op_end after the views are updated.
        lop.setData_operation("/order/customOrderList");
        lop.setData_op_start("" + System.currentTimeMillis());
        // The HUD is handed to CallbackSupport, and the success override dismisses it through
        // this.progressHUD.
        ProgressHUD progressHUD = ProgressHUD.show(this, getResources().getString(R.string.loading), false, null);
        CarService carService = RTHttpClient.create(CarService.class);
        lop.setData_api_call_time("" + System.currentTimeMillis());
        carService.searchNotesList(new CallbackSupport<SearchNotesList>(progressHUD, this) {
            @Override
            public void success(SearchNotesList data, Response response) {

                lop.setData_api_receive_time("" + System.currentTimeMillis());
                // Assigned before the check below, so the field can hold null when the response
                // has no rows.
                searchNotesList = data.getRows();
                // Null or empty rows show the empty layout and hide the list; otherwise a new
                // adapter is set on the visible list.
                if (data.getRows() != null && data.getRows().size() != 0) {

                    ll_null.setVisibility(View.GONE);
                    lv_search_notes.setVisibility(View.VISIBLE);
                    searchNotesAdapter = new SearchNotesAdapter(searchNotesList, SearchNotesActivity.this);
                    lv_search_notes.setAdapter(searchNotesAdapter);
                } else {
                    ll_null.setVisibility(View.VISIBLE);
                    lv_search_notes.setVisibility(View.GONE);
                }
                this.progressHUD.dismiss();
                lop.setData_op_end("" + System.currentTimeMillis());
                // Upload happens only inside this success override, so no log is sent from this
                // method for a load that does not succeed.
                lop.uploadData();
            }
        });
    }


}
