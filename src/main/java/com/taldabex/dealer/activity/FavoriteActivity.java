/*
 * Shows the user's followed car models in a pull-to-refresh list, fetched ten at a time through
 * CarService. onStart and the retry button call uplodeData, which loads the current page and puts
 * a new FavoriteAdapter on the list. onRefresh fetches page 1 again and resets page to 1, while
 * onLoadMore moves to the next page and appends its rows to the shared myFavorite list. A page
 * with fewer than ten rows sets allDataLoaded, so later load-more calls only close the footer. A
 * failed request shows the no-network panel, and onPause resets page so the next onStart loads
 * page 1 again.
 */
package com.taldabex.dealer.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.adapter.FavoriteAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.json.MyFavorite;
import com.taldabex.dealer.view.XListView;

import common.retrofit.RTHttpClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FavoriteActivity extends BaseTitleActivity implements
		XListView.OnXListViewListener {

	private LinearLayout favoriteNo, favoriteNoWifi;
	/**
	 * Rows behind the item clicks. Each first-page load replaces this list with the list the
	 * server returned, and load-more appends to it before telling the adapter.
	 */
	List<MyFavorite> myFavorite = new ArrayList<MyFavorite>();
	private Button suibian;
	private TextView text_no_wifi;

	@Override
	protected void setContentView() {
		setContentView(R.layout.favorite_list);
		GLApplication.getInstance().addActivity(this);
		mListView = (XListView) findViewById(R.id.favorite_list);
		favoriteNo = (LinearLayout) findViewById(R.id.favorite_no);
		favoriteNoWifi = (LinearLayout) findViewById(R.id.favorite_no_wifi);
		text_no_wifi = (TextView) findViewById(R.id.no_wifi_no_g);
		suibian = (Button) findViewById(R.id.btn_suibian);
		// The retry button reloads whatever page the page field holds, so after onPause it loads
		// page 1.
		suibian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uplodeData();
			}
		});
		mListView.setXListViewListener(this);
		// The footer starts in the normal state so pull-up loading works until a short or empty
		// page arrives.
		mListView.setPullLoadEnable(XListView.FOOTER_NORMAL);
		mListView.setFooterReady(true);
		mHandler = new Handler();
		// 点击项监听
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long rowId) {

				// Position 0 is not a data row and is hidden when tapped. Data rows are shifted by
				// one, so tapping position 3 opens myFavorite.get(2).
				if (position == 0) {
					v.setClickable(false);
					v.setVisibility(View.GONE);
				} else {
					Intent in = new Intent(FavoriteActivity.this,
							CarTypeDetailActivity.class);
					// The model id is turned into a String by joining it to an empty literal
					// before it goes into the intent.
					in.putExtra("typeId",
							"" + myFavorite.get(position - 1).getModel_id());
					in.putExtra("typeTitle", myFavorite.get(position - 1)
							.getName_cn());
					in.putExtra("fromSource", myFavorite.get(position - 1)
							.getPurchase_method());
					startActivity(in);
				}
			}
		});
	}

	@Override
	protected void initView() {
		super.setTitleText("我的关注");
	}

	@Override
	protected void onStart() {
		super.onStart();
		uplodeData();

	}

	/**
	 * Shows a loading overlay, then asks for ten items of the current page and replaces the list
	 * contents with the result.
	 */
	public void uplodeData() {
		final ProgressHUD progressHUD = ProgressHUD
				.show(this, getResources().getString(R.string.loading), true,
						null);
		final CarService service = RTHttpClient.create(CarService.class);
		service.getMyFavorite(10, page,
				new CallbackSupport<List<MyFavorite>>(progressHUD, this) {
					@Override
					public void success(List<MyFavorite> myFavorites,
							Response response) {
						// An empty result hides the list and the no-network panel. favoriteNo is
						// left as it is, so the layout's own state decides whether the empty view
						// shows.
						if (myFavorites.isEmpty()) {// 判断无数据
							allDataLoaded = true;
							mListView.setPullLoadEnable(XListView.FOOTER_NO_MORE);
							favoriteNoWifi.setVisibility(View.GONE);
							mListView.setVisibility(View.GONE);
						} else {
							mListView.setVisibility(View.VISIBLE);
							// A short page means it is the last one. For example, 7 rows set the
							// footer to no-more and allDataLoaded to true, while exactly 10 rows
							// keep load-more on.
							if (myFavorites.size() < 10) {
								mListView.setPullLoadEnable(XListView.FOOTER_NO_MORE);
								allDataLoaded = true;
							} else {
								mListView.setPullLoadEnable(XListView.FOOTER_NORMAL);
								allDataLoaded = false;
							}
							myFavorite = myFavorites;
							favoriteNoWifi.setVisibility(View.GONE);
							favoriteNo.setVisibility(View.GONE);
							favoriteAdapter = new FavoriteAdapter(myFavorites,
									FavoriteActivity.this);
							mListView.setAdapter(favoriteAdapter);
						}
						progressHUD.dismiss();
					}

					@Override
					public void failure(RetrofitError error) {
						super.failure(error);

						mListView.setVisibility(View.GONE);
						favoriteNo.setVisibility(View.GONE);
						favoriteNoWifi.setVisibility(View.VISIBLE);
						progressHUD.dismiss();
					}

				});

		// Ten seconds after the request, the overlay is dismissed whether or not a reply came. The
		// timer then cancels itself so its thread ends.
		final Timer t = new Timer();
		t.schedule(new TimerTask() {
			public void run() {
				if (service == null) {
					mListView.setVisibility(View.GONE);
					favoriteNo.setVisibility(View.GONE);
					favoriteNoWifi.setVisibility(View.VISIBLE);
					text_no_wifi.setText("网络连接超时");
				}
				progressHUD.dismiss();
				t.cancel();
			}
		}, 10000);

	}

	@Override
	public void onRefresh() {
		// Waits two seconds before fetching page 1, so the pull-to-refresh header stays visible
		// for at least that long.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				CarService service = RTHttpClient.create(CarService.class);
				service.getMyFavorite(10, 1,
						new CallbackSupport<List<MyFavorite>>(
								FavoriteActivity.this) {
							@Override
							public void success(List<MyFavorite> myFavorites,
									Response response) {
								// 判断数据是否还有更新
								if (myFavorites.isEmpty()) {// 判断无数据
									allDataLoaded = true;
									mListView.setPullLoadEnable(XListView.FOOTER_NO_MORE);
									favoriteNoWifi.setVisibility(View.GONE);
									mListView.setVisibility(View.GONE);
									onLoad();
								} else {
									mListView.setVisibility(View.VISIBLE);
									if (myFavorites.size() < 10) {
										mListView.setPullLoadEnable(XListView.FOOTER_NO_MORE);
										allDataLoaded = true;
									} else {
										mListView.setPullLoadEnable(XListView.FOOTER_NORMAL);
										allDataLoaded = false;
									}
									// The old list is cleared before the field points to the new
									// one. Page returns to 1, so the next load-more asks for page
									// 2.
									myFavorite.clear();
									myFavorite = myFavorites;
									page = 1;
									favoriteNoWifi.setVisibility(View.GONE);
									favoriteNo.setVisibility(View.GONE);
									favoriteAdapter = new FavoriteAdapter(
											myFavorites, FavoriteActivity.this);
									mListView.setAdapter(favoriteAdapter);
									onLoad();
								}
							}

							// On failure the list is hidden and the no-network panel shown, and
							// onLoad still runs so the refresh header does not stay spinning.
							public void failure(RetrofitError error) {
								super.failure(error);
								mListView.setVisibility(View.GONE);
								favoriteNo.setVisibility(View.GONE);
								favoriteNoWifi.setVisibility(View.VISIBLE);
								onLoad();
							}
						});

			}
		}, 2000);
	}

	/**
	 * Ends both the refresh and the load-more animations, then stamps the current time as the last
	 * refresh time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		mListView.setRefreshTime(str);
	}

	@Override
	public void onLoadMore() {
		// Once the last page has arrived, no request is sent. The footer is only set to no-more
		// and the animation stopped.
		if (allDataLoaded) {
			mListView.setPullLoadEnable(XListView.FOOTER_NO_MORE);
			onLoad();
		} else {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					CarService service = RTHttpClient.create(CarService.class);
					// The page number goes up before the request, so after the first load of page
					// 1 the next load asks for page 2. A failed request steps it back, so the next
					// load asks for the same page again.
					page++;
					service.getMyFavorite(10, page,
							new CallbackSupport<List<MyFavorite>>(
									FavoriteActivity.this) {
								@Override
								public void success(
										List<MyFavorite> myFavorites,
										Response response) {

									if (myFavorites.isEmpty()) {// 判断无数据
										allDataLoaded = true;
										mListView.setPullLoadEnable(XListView.FOOTER_NO_MORE);
										onLoad();
									} else if (myFavorites.size() < 10) {
										allDataLoaded = true;
										myFavorite.addAll(myFavorites);
										favoriteAdapter
												.notifyDataSetChanged();
										onLoad();
									} else {
										myFavorite.addAll(myFavorites);
										favoriteAdapter
												.notifyDataSetChanged();
										onLoad();
									}
								}

								public void failure(RetrofitError error) {
									super.failure(error);
									page--;
									onLoad();
								}
							});
				}
			}, 2000);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen resets paging so onStart loads page 1 again. allDataLoaded keeps its
		// value until the next success sets it.
		page = 1;
	}

	private Handler mHandler;
	private FavoriteAdapter favoriteAdapter;
	private XListView mListView;
	/**
	 * Set by every successful load: true when the page held fewer than ten rows, false when it was
	 * full.
	 */
	private boolean allDataLoaded = false;
	int page = 1;
}
