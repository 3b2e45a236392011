/*
 * Shows a paged list of new cars for one purchase method and model, both passed in the starting
 * intent. setContentView builds the cache and adapter. initView then reads the extras, binds the
 * views and makes the first request through loadData. Each successful page is appended to the
 * shared list by updateUI and saved in the cache under its request URL, and pulling up at the end
 * of the scroll view raises page and loads the next one. A page shorter than size stops paging and
 * shows the contact prompt, and tapping a row opens CarDetailWeb for that car.
 */
package com.taldabex.dealer;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.adapter.NewCarListAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.bean.TimeType;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.dealer.json.CarOption;
import com.taldabex.dealer.json.NewCarList;
import com.taldabex.dealer.util.DialogUtils;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.dealer.view.MyListView;
import com.taldabex.westore.BaseTitleActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewCarListActivity extends BaseTitleActivity implements
		View.OnClickListener {
	private MyListView mListVIew;
	/**
	 * Rows of every page loaded so far; updateUI only appends to it, so adapter positions index it
	 * directly across pages.
	 */
	private List<CarOption> list;
	private NewCarListAdapter newCarListAdapter;
	private TextView ll_caller;
	private RelativeLayout tv_alert;
	/**
	 * Rows asked for per page; a response with fewer rows than this is treated as the last page.
	 */
	private static final int size = 10;
	/**
	 * Purchase method and model id come from the intent extras "method" and "modelId" and are sent
	 * with every list request.
	 */
	private String method;
	private String title;
	private String seriesId;
	/**
	 * Page numbers start at 1. Each pull-up raises this before loading, so the second request asks
	 * for page 2; a failed pull-up lowers it again.
	 */
	private int page = 1;
	private ICache cache;
	private PullToRefreshScrollView scrollView;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_new_car_list);
		GLApplication.getInstance().addActivity(this);
		// Retry button: offline it calls loadError(true) again; online it calls loadError(false)
		// and repeats the request for the current page.
		noDataBtn.setOnClickListener(new View.OnClickListener() {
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
		// Cache calls go through the object returned by the proxy wrapped around ICacheImpl, with
		// the cache time set to 7 days.
		cache = (ICache) new GLCacheProxy(new ICacheImpl(this)).getProxy();
		cache.setCacheTime(7, TimeType.day);
		newCarListAdapter = new NewCarListAdapter(this);
		list = new ArrayList<CarOption>();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void initView() {
		method = getIntent().getStringExtra("method");
		title = getIntent().getStringExtra("title");
		seriesId = getIntent().getStringExtra("modelId");
		setTitleText(title);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.sc_carlist_cotent);
		tv_alert = (RelativeLayout) findViewById(R.id.tv_alert);
		ll_caller = (TextView) findViewById(R.id.ll_caller);
		mListVIew = (MyListView) findViewById(R.id.new_car_listview);
		mListVIew.setAdapter(newCarListAdapter);
		ll_caller.setOnClickListener(this);
		ll_caller.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		// The first request goes out with page 1, before the pull listener exists.
		initData();
		// 上拉加载数据
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scrollView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_bottom_pull_label));
		scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.pull_to_refresh_refreshing_label));
		scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_bottom_release_label));
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
				page++;
				// 处理加载的数据
				scrollView.postDelayed(new Runnable() {
					public void run() {
						loadData();
						// onRefreshComplete runs right after loadData starts the asynchronous
						// request, so the pull indicator closes without waiting for the response.
						refreshView.onRefreshComplete();
					}
				}, 2000);
			}
		});
	}

	private void initData() {
		String url = String.format(
				"%s/car/list?size=%d&page=%d&purchase_method=%s&model_id=%s",
				Constant.URL_BASE_TEST, size, page, method, seriesId);
		loadData();
	}

	private void loadData() {
		// Built from the same values as the request, this URL is the cache key for the page.
		final String url = String.format(
				"%s/car/list?size=%d&page=%d&purchase_method=%s&model_id=%s",
				Constant.URL_BASE_TEST, size, page, method, seriesId);
		ProgressHUD progressHUD = ProgressHUD.show(this,
				getResources().getString(R.string.loading), false, null);
		CarService service = RTHttpClient.create(CarService.class);
		service.getNewCarList(size, page, method, seriesId,
				new CallbackSupport<NewCarList>(progressHUD, this) {
					@Override
					public void success(NewCarList carData, Response response) {
						updateUI(carData);
						cache.saveData(url, carData);
						// A short page ends paging. For example, 7 rows with size 10 disable the
						// pull mode and show tv_alert and the ll_caller link, while a full page of
						// 10 keeps paging on.
						if (carData.getRows().size() < size) {
							scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
							tv_alert.setVisibility(View.VISIBLE);
							ll_caller.setVisibility(View.VISIBLE);
						}
						progressHUD.dismiss();
					}

					@Override
					public void failure(RetrofitError error) {
						super.failure(error);
						// A pull-up whose page failed asks for the same page on the next pull.
						if (page > 1)
							page--;
					}
				});
	}

	/**
	 * Reads the entry saved under url on a background thread and converts it back to NewCarList.
	 * It then posts updateUI to the UI thread, because updateUI touches the adapter and the list
	 * view.
	 */
	private void getCache(final String url) {
		new Thread() {
			public void run() {
				final NewCarList data = cache.getObject(
						cache.getData(url).getData(), NewCarList.class);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateUI(data);
					}
				});
			}
		}.start();
	}

	private void updateUI(final NewCarList cartData) {
		list.addAll(cartData.getRows());
		newCarListAdapter.setList(list);
		newCarListAdapter.notifyDataSetChanged();
		// The listener is set again on every update, and its position indexes the accumulated
		// list.
		mListVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The "titleText" extra only chooses the base URL: CAR_INFO_ADD_URL when it is
				// present, CAR_INFO_SHARED_URL when it is absent. Both then append the car id, the
				// stored access token and the same fixed parameters.
				if (getIntent().getStringExtra("titleText") != null) {
					startActivity(new Intent(NewCarListActivity.this,
							CarDetailWeb.class).putExtra(
							"URL",
							String.format("%s%s&gfrom=android&accessToken=%s&isCarView=viewCar",
							Constant.CAR_INFO_ADD_URL,
							list.get(position).getCar_id(),
							SharePreferencesUtils.getAcceToken(NewCarListActivity.this))));
				} else {
					startActivity(new Intent(NewCarListActivity.this,
							CarDetailWeb.class).putExtra(
							"URL",
							String.format("%s%s&gfrom=android&accessToken=%s&isCarView=viewCar",
							Constant.CAR_INFO_SHARED_URL,
							list.get(position).getCar_id(),
							SharePreferencesUtils.getAcceToken(NewCarListActivity.this))));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The underlined ll_caller link, made visible when a short page arrives, opens the dialog
		// from DialogUtils.
		case R.id.ll_caller:
			DialogUtils.showDialogs(this);
			break;

		default:
			break;
		}
	}
}
