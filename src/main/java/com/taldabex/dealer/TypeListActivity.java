/*
 * Shows the car models for one series and purchase method, with a cached copy first and then a
 * refresh from the server. setContentView builds the logger, a cache with a seven-day cache time,
 * and the adapter. initView reads the intent extras, checks the matching tab and calls initData,
 * which shows cached data from a background thread and then schedules the network request.
 * uploadData fetches the list; on success updateUI fills the adapter and the empty-state views,
 * the result is stored in the cache and the timing log is sent. Switching tabs reloads with the
 * other purchase method.
 */
package com.taldabex.dealer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taldabex.app.ui.util.LogUtils;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.adapter_v4.TypeListAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.bean.TimeType;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.dealer.constant.PurchaseMethod;
import com.taldabex.dealer.json.HotTypeList;
import com.taldabex.dealer.util.LoggerOpeartion;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.taldabex.dealer.util.VerifitionUtil;
import com.taldabex.westore.BaseTitleActivity;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import retrofit.client.Response;

public class TypeListActivity extends BaseTitleActivity {

    @InjectView(R.id.rg_group)
    protected RadioGroup rg;

    @InjectView(R.id.type_list)
    protected ListView lv;

    @InjectView(R.id.rbtn_xianche)
    protected RadioButton xianche;

    @InjectView(R.id.rbtn_qiche)
    protected RadioButton qiche;

	@InjectView(R.id.no_car_in_this)
	protected ImageView noCarImg;

	@InjectView(R.id.no_car_in_this_type)
	protected TextView noCar;

    TypeListAdapter adapter;
	/**
	 * Defaults to OVERSEA when the intent has no "method" extra. initView and the tab listener
	 * overwrite it, and item clicks read its value at click time.
	 */
	String purchaseMethod = "OVERSEA";

	protected LoggerOpeartion lop; // 数据logger
	ProgressHUD progressHUD = null;
	/**
	 * Parsed from the "seriesId" string extra, and left null when that extra is absent.
	 */
	Integer seriesId;
	ICache cache;

	@Override
	protected void setContentView() {
		lop  = new LoggerOpeartion(this);  // 数据logger
		lop.setData_page("CAR_LIST");  // 页面标示
		cache = (ICache) new GLCacheProxy(new ICacheImpl(this)).getProxy();
		// Sets the cache time before any cacheAble lookup in initData.
		cache.setCacheTime(7, TimeType.day);
        adapter = new TypeListAdapter(this);
		setContentView(R.layout.activity_type_list);
		// 开启在线参数管理
		MobclickAgent.updateOnlineConfig(this);
		GLApplication.getInstance().addActivity(this);
		// Retry button on the no-data view: with no network it calls loadError(true). Otherwise it
		// calls loadError(false) and requests the current method and series again.
		noDataBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!VerifitionUtil.isNetworkAvailable(context)) {
					loadError(true);
				} else {
					loadError(false);
					uploadData(purchaseMethod,seriesId);
				}
			}
		});
	}

	/**
	 * Reads and deserializes the cached list off the main thread, then hands it to updateUI on the
	 * UI thread because updateUI touches views. It passes the current purchaseMethod field, not
	 * the method used to build the URL.
	 */
	private void getCache(final String url) {
		new Thread() {
			@Override
			public void run() {
				final HotTypeList data = cache.getObject(cache.getData(url).getData(), HotTypeList.class);
				TypeListActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateUI(data, purchaseMethod);
					}
				});
			}
		}.start();
	}

	@Override
	protected void initView() {
        ButterKnife.inject(this, this);

        if (getIntent().getStringExtra("title") != null){
            super.setTitleText(getIntent().getStringExtra("title"));

        }

		if (getIntent().getStringExtra("method") != null){
			purchaseMethod = (getIntent().getStringExtra("method"));
		}

		if (getIntent().getStringExtra("seriesId") != null){
			// Integer.parseInt throws NumberFormatException if the extra is not a decimal integer.
			seriesId = Integer.parseInt((getIntent().getStringExtra("seriesId")));
		}

		// Any method other than "OVERSEA" checks the xianche tab, so "DOMESTIC" or an unknown
		// value shows that tab.
		if (purchaseMethod.equals("OVERSEA")){
			qiche.setChecked(true);
			xianche.setChecked(false);
		}else{
			qiche.setChecked(false);
			xianche.setChecked(true);
		}

		// Registered after the setChecked calls above, so those calls do not start a load. Later
		// tab changes reload with no delay, and any id other than rbtn_xianche counts as OVERSEA.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbtn_xianche){
					purchaseMethod = PurchaseMethod.DOMESTIC.name();
					initData(purchaseMethod,seriesId, 0);

				}else{
					purchaseMethod = PurchaseMethod.OVERSEA.name();
					initData(purchaseMethod,seriesId, 0);
				}

			}
		});

		lv.setAdapter(adapter);
		// After a cache hit, the 200 ms delay gives the cache thread a head start before the
		// request and its progress dialog begin. With no cache entry the request starts at once.
		initData(purchaseMethod,seriesId, 200);

	}

	/**
	 * Builds the same URL as uploadData, and that URL is the cache key. For example, OVERSEA with
	 * series 12 gives "<base>/seriesModel/list?purchase_method=OVERSEA&series_id=12". On a hit it
	 * shows the cached list and still refreshes after the given delay in milliseconds; on a miss
	 * it only sends the request.
	 */
	private void initData(final String method, final Integer seriesId, long delayed) {

		final String url = String.format("%s/seriesModel/list?purchase_method=%s&series_id=%d",
				Constant.URL_BASE_TEST, method, seriesId);

		if (cache.cacheAble(url)){
			getCache(url);
			lv.postDelayed(new Runnable() {
				@Override
				public void run() {
					uploadData(method, seriesId);
				}
			}, delayed);
		}else {
			uploadData(method,seriesId);
		}
	}

	/**
	 * Records the operation start time and the API call time in the logger, shows a progress
	 * dialog and calls carhotTypeData. The same dialog is also passed to CallbackSupport. Only a
	 * non-null result updates the list, fills the cache and sends the log.
	 */
	public void uploadData(final String method, final Integer seriesId) {
		lop.setData_operation("/seriesModel/list");
		lop.setData_op_start("" + System.currentTimeMillis());
		final String url = String.format("%s/seriesModel/list?purchase_method=%s&series_id=%d",
				Constant.URL_BASE_TEST, method, seriesId);
		progressHUD = ProgressHUD.show(
				this, getResources()
				.getString(R.string.loading), true, null);
		CarService service = RTHttpClient.create(CarService.class);
		lop.setData_api_call_time("" + System.currentTimeMillis());
		service.carhotTypeData(method,seriesId, new CallbackSupport<HotTypeList>
                (progressHUD, this){
			@Override
			public void success(final HotTypeList hotTypeList, Response response) {
				lop.setData_api_receive_time("" + System.currentTimeMillis());
				if (hotTypeList != null) {
					LogUtils.e("热门详情：="+hotTypeList.toString());
					updateUI(hotTypeList, method);
					// Saving under the request URL lets the next initData call with the same
					// method and series show this list from cache.
					cache.saveData(url,hotTypeList);
					progressHUD.dismiss();
					lop.setData_op_end("" + System.currentTimeMillis());
					lop.uploadData();
				}
			}
		});
	}

	/**
	 * Replaces the adapter's list and method, and shows the empty-state text and image only when
	 * the model list is empty. It then rebinds item clicks to this list: a click opens
	 * CarDetailWeb with a URL built from the model id, the current purchaseMethod and the stored
	 * access token. getModelList must not return null, since its size is read.
	 */
	private void updateUI(final HotTypeList hotTypeList, String method) {
		adapter.setList(hotTypeList.getModelList());
		adapter.setPurchaseMethod(method);
		if (hotTypeList.getModelList().size() == 0){
			noCar.setVisibility(View.VISIBLE);
			noCarImg.setVisibility(View.VISIBLE);
		}else {
			noCar.setVisibility(View.GONE);
			noCarImg.setVisibility(View.GONE);
		}
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(TypeListActivity.this ,CarDetailWeb.class).
						putExtra("URL",String.format("%s%s&purchaseMethod=%s&gFrom=android&accessToken=%s&isCarView=viewCar",
								Constant.Model_CAR_INFO_SHARED_URL,
								hotTypeList.getModelList().get(position)
										.getModel_id() + "",
								purchaseMethod, SharePreferencesUtils
										.getAcceToken(TypeListActivity.this)))
				);
			}
		});
		// Makes the ListView redraw with the list and method set above.
		adapter.notifyDataSetChanged();
	}
}
