/*
 * Builds the home screen: it binds its views, asks CarService for the home JSON string, and fills
 * a banner, a brand grid and a model list from it. On success the string is saved in the
 * "headString" preferences under "homeData". On failure the saved copy is used instead, and if
 * that is empty a retry panel appears. Parsing and adapter setup happen in onLine on a 200 ms
 * delay through mHandler, and write into the shared headInfo. The click listeners later read
 * brands, banners and models from headInfo, so they reflect the last parsed response.
 */
package com.taldabex.dealer.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.CarListActivity;
import com.taldabex.dealer.R;
import com.taldabex.dealer.activity.CarTypeDetailActivity;
import com.taldabex.dealer.activity.HeadWebActivity;
import com.taldabex.dealer.activity.SortCarActivity;
import com.taldabex.dealer.activity.SortCarListActivity;
import com.taldabex.dealer.adapter.HeadGridAdapter;
import com.taldabex.dealer.adapter.HeadListAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.banner.DataProvider;
import com.taldabex.dealer.banner.SimpleImageBanner;
import com.taldabex.dealer.banner.ViewFindUtils;
import com.taldabex.dealer.json.HeadGrid;
import com.taldabex.dealer.json.HeadImg;
import com.taldabex.dealer.json.HeadInfo;
import com.taldabex.dealer.json.HeadList;
import com.taldabex.dealer.util.DialogUtils;
import com.taldabex.dealer.view.MyGridView;
import com.taldabex.dealer.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import common.retrofit.RTHttpClient;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeFragment extends Fragment {

	// 布局
	private Button phoneBtn;
	private SimpleImageBanner newsImage;
	private TextView moreBtn;
	private MyGridView gv;
	private MyListView lv;
	private Button btnSuibian;
	/**
	 * Panel shown only when a request fails and no saved copy exists; btnSuibian inside it hides
	 * the panel and starts a new request.
	 */
	private LinearLayout linearLayoutWifi;
	private TextView text_no_wifi;
	/** 滚动条 */
	private ScrollView scrollView;
	/** 进度条 */
	ProgressHUD progressHUD = null;
	/** 布局适配器 */
	private HeadListAdapter adapter;
	private HeadGridAdapter gAdapter;
	/** headActivity数据保存类 */
	HeadInfo headInfo = new HeadInfo();
	/** 用来缓存图片 */
	private ImageLoader mImageLoader;
	/** 首页数据读取 */
	String headString;
	

	/**
	 * Both are fetched again on every initString call; sp is kept so the failure callback can read
	 * the saved copy.
	 */
	SharedPreferences.Editor editor;
	SharedPreferences sp;

	/** 设置handler */
	private Handler mHandler;

	/**
	 * 头布局按钮点击事件
	 */
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The listener is attached to the phone and "more" buttons in init, and to the banner
			// only once onLine has run.
			switch (v.getId()) {
			case R.id.title_phone: // 电话图标
				DialogUtils.showDialogs(getActivity().getLayoutInflater(),
						getActivity());
				break;

			case R.id.home_news_image:
				// Before any data is parsed, headInfo is the empty default instance, so this check
				// avoids indexing a missing or empty banner list.
				if (headInfo.getBanner() != null && !headInfo.getBanner().isEmpty()) {
					startActivity(new Intent(getActivity(), HeadWebActivity.class)
							.putExtra("Url", headInfo.getBanner().get(0)
									.getLink_url()));
				}
				break;
			case R.id.home_more_textview: // 更多按钮点击
				// Always opens the sort screen with fromSource "OVERSEA", the same string as the
				// PurchaseMethod.OVERSEA constant name.
				startActivity(new Intent(getActivity(), SortCarActivity.class)
						.putExtra("fromSource", "OVERSEA"));
				break;
			}
		}
	};

	/** 条目点击事件 **/
	@Deprecated
	public AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() { // 内部类
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			switch (parent.getId()) {

			case R.id.home_gridview:
				startActivity(new Intent(getActivity(), SortCarListActivity.class)
						.putExtra("id", headInfo.getBrand().get(position).getId())
						.putExtra("name_cn", headInfo.getBrand().get(position).getName())
						.putExtra("fromSource", "OVERSEA"));
				break;

			case R.id.sort_car_list:
				startActivity(new Intent(getActivity(), CarTypeDetailActivity.class)
						.putExtra("typeId", headInfo.getModel().get(position).getId())
						.putExtra("fromSource", "OVERSEA"));
				break;
			}
		}

	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		/** 布局初始化 **/
		init();

		
		// getView() is non-null here because onCreateView has already returned the inflated
		// layout.
		linearLayoutWifi = (LinearLayout) getView().findViewById(
				R.id.order_no_wifi);
		btnSuibian = (Button) getView().findViewById(R.id.btn_suibian);
		text_no_wifi = (TextView) getView().findViewById(R.id.no_wifi_no_g);

		
		/** 将滚动条位置定格0位 */
		scrollView.smoothScrollTo(0, 0);

		/** 线程handler初始化 **/
		mHandler = new Handler();

		
		/**
		 * 首页数据初始化
		 */
		initString();

		/**
		 * 图片缓存类初始化
		 */
		mImageLoader = ImageLoader.getInstance();
		// Image loading pauses while the list is dragged but keeps running during a fling.
		lv.setOnScrollListener(new PauseOnScrollListener(mImageLoader, true,
				false));


		 btnSuibian.setOnClickListener(new View.OnClickListener() {
	          @Override
	          public void onClick(View view) {
	        	  // Hides the retry panel before asking again; a new progress dialog is shown by
	        	  // initString.
	        	  linearLayoutWifi.setVisibility(View.GONE);
	        	  initString();
	          }
	        });
		 
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 
	 * Fragment生命周期初始化view
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, layout_ attributes on the layout's root are not applied.
		return inflater.inflate(R.layout.fragment_home, null);
	}

	/**
	 * 
	 * @Description: 控件初始化
	 */
	private void init() {
		scrollView = (ScrollView) this.getView().findViewById(R.id.home_scollview); // 滚动条
		phoneBtn = (Button) this.getView().findViewById(R.id.title_phone); // 电话
		newsImage = (SimpleImageBanner) this.getView().findViewById(R.id.home_news_image); // 新闻图片
		moreBtn = (TextView) this.getView().findViewById(R.id.home_more_textview); // 更多按钮
		gv = (MyGridView) this.getView().findViewById(R.id.home_gridview); // gridView
		lv = (MyListView) this.getView().findViewById(R.id.sort_car_list); // 条目
		moreBtn.setOnClickListener(onclick);
		phoneBtn.setOnClickListener(onclick);
		// The content stays invisible until either callback sets it visible, so an empty layout is
		// never shown while loading.
		scrollView.setVisibility(View.INVISIBLE);
	}

	

	/**
	 * 
	 * @Description: 从网络读取首页数据, 失败时使用本地缓存
	 */
	private void initString() {
		sp = getActivity().getSharedPreferences("headString",
				Context.MODE_PRIVATE);
		// 通过edit()方法加载到SharedPreferences.Editor里面
		editor = sp.edit();
		// The dialog is passed to CallbackSupport and is dismissed in onLine only once the
		// adapters are set.
		progressHUD = ProgressHUD.show(getActivity(), "读取中", true, null);
		CarService service = RTHttpClient.create(CarService.class);
		service.readHeadString(new CallbackSupport<String>(progressHUD, getActivity()) {
			@Override
			public void success(String s, Response response) {
				try {
					// onLine only posts a delayed task, so saving to preferences below finishes
					// first; commit writes synchronously.
					headString = s;
					Log.e("首页数据", headString);
					onLine();
					editor.putString("homeData", headString);
					editor.commit();
					scrollView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void failure(RetrofitError error) {
				// Falls back to the last saved response, or "" if none was ever saved; in that
				// case onLine's task does nothing and the retry panel is shown.
				headString = sp.getString("homeData", "");
				onLine();
				scrollView.setVisibility(View.VISIBLE);
				super.failure(error);
				if (headString == null || "".equals(headString)) {
					linearLayoutWifi.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 
	 * @Description: 加入适配器
	 */
	public void onLine() {
		// The task reads headString when it runs, 200 ms later on the main thread, not when it was
		// posted.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (headString == null || "".equals(headString)) {

				} else {
					/**
					 * 解析JSON数据
					 */
					headInfo = JSON.parseObject(headString, HeadInfo.class);
					Log.e("解析出来的数据", headInfo.toString());
					/**
					 * 图片轮播设置
					 */
					if (headInfo.getBanner() != null) {
						banner_image(headInfo.getBanner());
					}
					// A click on the whole banner opens the first banner's link, if there is one;
					// per-item clicks are set in banner_image().
					newsImage.setOnClickListener(onclick); // 创造点击事件
					/**
					 * ListView条目适配器
					 */
					adapter = new HeadListAdapter(headInfo.getModel(),
							getActivity(), mImageLoader); // 创造了一个listView适配器
					lv.setAdapter(adapter);
					scrollView.smoothScrollTo(0, 0);
					// One listener class serves both the list and the grid and tells them apart by
					// the parent's view id.
					lv.setOnItemClickListener(new MyOnItemClickListener());
					/**
					 * GridView条目适配器
					 */
					gAdapter = new HeadGridAdapter(headInfo.getBrand(),
							getActivity(), mImageLoader);
					gv.setAdapter(gAdapter);
					gv.setOnItemClickListener(new MyOnItemClickListener());
					// Reached only when headString is non-empty.
					progressHUD.dismiss();
				}
			}
		}, 200);

	}

	/**
	 * @Description: 轮播图
	 * @param arrBanner
	 */
	private void banner_image(List<HeadImg> arrBanner) {
		// Finds the same view already held in newsImage.
		SimpleImageBanner sib = (SimpleImageBanner) ViewFindUtils.find(getView(), R.id.home_news_image);
		sib.setSource(DataProvider.getList(arrBanner)).startScroll();
		// The clicked position indexes headInfo's banner list, and that banner's link is passed to
		// HeadWebActivity as "Url".
		sib.setOnItemClickL(new BaseBanner.OnItemClickL() {
			@Override
			public void onItemClick(int position) {
				Log.e("解析出来的数据", headInfo.getBanner().get(position).getLink_url());
				startActivity(new Intent(getActivity(),
						HeadWebActivity.class).putExtra("Url", headInfo
						.getBanner().get(position).getLink_url()));

			}
		});
	}

	/**
	 * These lifecycle overrides only call through to the superclass.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * 
	 * @ClassName: MyOnItemClickListener
	 * @Description: 点击事件
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (parent.getId()) {

			case R.id.home_gridview:
				// Grid position maps directly to the brand at the same index; "towhere" marks the
				// home screen as the origin.
				startActivity(new Intent(getActivity(), SortCarListActivity.class)
						.putExtra("id", headInfo.getBrand().get(position).getId())
						.putExtra("name_cn", headInfo.getBrand().get(position).getName())
						.putExtra("fromSource", "OVERSEA").putExtra("towhere", "home"));
				break;

			case R.id.sort_car_list:
				// Takes the row from the adapter rather than from headInfo and does nothing before
				// onLine has created the adapter.
				if (adapter != null) {
					HeadList head = (HeadList) adapter.getItem(position);
					startActivity(new Intent(getActivity(), CarListActivity.class)
							.putExtra("modelId", head.getId())
									.putExtra("title", head.getName()));
				}
				break;
			}

		}
	}
}
