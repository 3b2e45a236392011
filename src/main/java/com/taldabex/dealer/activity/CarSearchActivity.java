/*
 * Loads a list of car brands from a backend service into a list view and, when a brand is tapped,
 * drops down a popup of that brand's series below the title bar. Picking a series sets result code
 * 1001 with the series id and name, then closes the screen. Two fields carry state between the
 * steps: list is filled by updateUI after a successful load and read by the brand click, and
 * list_item is set by the brand click and read by the popup's listener. Each load records timing
 * points on a LoggerOpeartion and uploads them. When offline, the error view with its retry button
 * is shown instead.
 */
package com.taldabex.dealer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.R;
import com.taldabex.dealer.adapter.CarSearchAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarSearchService;
import com.taldabex.dealer.json.CarSearchItem;
import com.taldabex.dealer.json.CarSearchList;
import com.taldabex.dealer.util.LoggerOpeartion;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.dealer.view.CarSearchPopWindow;
import com.taldabex.westore.BaseTitleActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import common.retrofit.RTHttpClient;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("deprecation")
public class CarSearchActivity extends BaseTitleActivity {

	ListView listv;
	/**
	 * Brands from the last successful load. It stays null until updateUI runs, so the brand click
	 * depends on a load having succeeded.
	 */
	private List<CarSearchList> list;
	private CarSearchAdapter carSearchAdapter;
	/**
	 * Series of the brand tapped last. The popup listener below indexes into it with the popup row
	 * position.
	 */
	private List<CarSearchItem> list_item;
	CarSearchPopWindow carSearchPopWindow;
	private ImageLoader mImageLoader;

	@Override
	protected void setContentView() {
		// The logger is created before anything loads, because loadData and both callbacks write
		// their timestamps into it.
		lop = new LoggerOpeartion(this);
		lop.setData_page("SELECT_CAR_TYPE");
		setContentView(R.layout.activity_car_search);
		noDataBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry checks the network again. loadError(false) hides the error view before
				// reloading; if still offline the error view stays.
				if (VerifitionUtil.isNetworkAvailable(context)) {
					loadError(false);
					loadData();
				} else
					loadError(true);
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initView() {
		listv = (ListView) findViewById(R.id.car_brand);

		super.setTitleText("选择车型");

		mImageLoader = ImageLoader.getInstance();
		// Offline at start, nothing loads and the error view with its retry button is shown.
		if (VerifitionUtil.isNetworkAvailable(context)) {

			loadData();

		} else
			loadError(true);
		listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the same list that updateUI handed to the adapter, so rows
				// and brands line up.
				list_item = (list.get(position)).getSeriesList();
				carSearchPopWindow = new CarSearchPopWindow(
						CarSearchActivity.this, list.get(position)
								.getSeriesList(), list.get(position).getName(),
						CarSearchActivity.this.mImageLoader,
						CarSearchActivity.this.onItemClick);
				carSearchPopWindow.showAsDropDown(
						findViewById(R.id.title_next), 0, 0);

			}
		});

	}

	/**
	 * Given to every popup. It reads list_item, which the brand click sets just before creating
	 * the popup.
	 */
	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			(list_item.get(position)).getSeries_id();
			(list_item.get(position)).getName();
			Intent intent = new Intent(CarSearchActivity.this,
					HomeActivity.class);
			intent.putExtra("series_id", list_item.get(position).getSeries_id());
			intent.putExtra("seriesName", list_item.get(position).getName());
			// The extras series_id and seriesName go back under result code 1001 to the activity
			// that started this one for a result.
			setResult(1001, intent);
			finish();
		}
	};

	/**
	 * Records the operation start and API call times, shows a loading HUD, then requests the brand
	 * list asynchronously.
	 */
	private void loadData() {
		lop.setData_operation("/order/customOrderModel");
		lop.setData_op_start("" + System.currentTimeMillis());
		final ProgressHUD progressHUD = ProgressHUD.show(this,
				getResources().getString(R.string.loading), true, null);
		final CarSearchService service = RTHttpClient
				.create(CarSearchService.class);

		lop.setData_api_call_time("" + System.currentTimeMillis());
		service.getBrandList(new CallbackSupport<List<CarSearchList>>(
				progressHUD, CarSearchActivity.this) {

			@Override
			public void success(List<CarSearchList> carSearchLists, Response response) {
				lop.setData_api_receive_time("" + System.currentTimeMillis());
				// Only a non-null body builds the adapter, dismisses the HUD and uploads the
				// timing log.
				if (carSearchLists != null) {
					carSearchAdapter = new CarSearchAdapter(
							carSearchLists,
							CarSearchActivity.this, mImageLoader);
					progressHUD.dismiss();
					// This must run after the adapter is built, because updateUI calls setList on
					// it and also stores the list for the click handler.
					updateUI(carSearchLists);
					listv.setAdapter(carSearchAdapter);

					lop.setData_op_end("" + System.currentTimeMillis());
					lop.uploadData();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				lop.setData_api_receive_time("" + System.currentTimeMillis());
				super.failure(error);
				// loadError(true) shows the retry view, so a failed load can be repeated with the
				// noDataBtn handler.
				loadError(true);

				lop.setData_op_end("" + System.currentTimeMillis());
				lop.uploadData();
			}
		});
	}

	/**
	 * Keeps the activity's list and the adapter's data as the same reference, then redraws the
	 * rows.
	 */
	private void updateUI(List<CarSearchList> carSearchList) {
		list = carSearchList;
		carSearchAdapter.setList(carSearchList);
		carSearchAdapter.notifyDataSetChanged();
	}

	protected LoggerOpeartion lop;

}
