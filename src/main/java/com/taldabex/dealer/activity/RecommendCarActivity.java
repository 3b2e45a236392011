/*
 * Loads a list of recommended cars from the car service and shows it, or shows an empty-state
 * layout when the server returns no items. initView uses the list and empty-layout views bound in
 * setContentView, so these two must run in that order. The request is asynchronous, and the
 * success callback decides which of the two views is visible before it attaches a new adapter
 * built from the returned items.
 */
package com.taldabex.dealer.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.dealer.R;
import com.taldabex.dealer.adapter.RecommendCarAdapter;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.json.RecommendCarItem;

import common.retrofit.RTHttpClient;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Deprecated
public class RecommendCarActivity extends BaseTitleActivity {
    /**
     * Created once per activity instance when the field is initialised, and reused by the request
     * in initView.
     */
    CarService service = RTHttpClient.create(CarService.class);
    ListView listView;
    RecommendCarAdapter recommendCarAdapter;
    LinearLayout no_car_in_this_layout;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_recommend_car);
        listView = (ListView) this.findViewById(R.id.recommend_car_lv);
        no_car_in_this_layout = (LinearLayout) this.findViewById(R.id.no_car_in_this_layout);
    }

    @Override
    protected void initView() {
        title_title.setText("限时抢购");
        // The callback runs after the response arrives, so the views bound in setContentView must
        // already exist by then.
        service.getNewRecommendFromHome("1", new Callback<List<RecommendCarItem>>() {
            @Override
            public void success(List<RecommendCarItem> recommendCarItems, Response response) {
                // An empty list hides the list view and shows the empty layout; any other size
                // shows the list and hides the empty layout.
                if (recommendCarItems.size() == 0) {
                    listView.setVisibility(View.GONE);
                    no_car_in_this_layout.setVisibility(View.VISIBLE);
                }else {
                    listView.setVisibility(View.VISIBLE);
                    no_car_in_this_layout.setVisibility(View.GONE);
                }
                // The adapter is built and set even when the list is empty, so each successful
                // response replaces the previous adapter.
                recommendCarAdapter = new RecommendCarAdapter(recommendCarItems, RecommendCarActivity.this);
                listView.setAdapter(recommendCarAdapter);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
