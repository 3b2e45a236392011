/*
 * Shows the cars of one model as a paged list that can be filtered by colour, and lets the user
 * add cars to a shared cart. initView reads typeId and fromSource from the intent, builds one
 * radio button per colour from CarTypeDetailActivity.colors and requests page 1. Each loadData
 * reply is appended to carList, and the firstRequest flag decides between a new MyCarListAdapter
 * and updating the current one. A colour pick, the btn_suibian button and a load-more scroll all
 * change the shared carList, page and color fields before the next request. Cart entries go into
 * the static Constant.CARTS list, which onResume restores from preferences and onPause saves.
 */
package com.taldabex.dealer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.json.Car;
import com.taldabex.dealer.json.Cart;
import com.taldabex.dealer.json.Color;
import com.taldabex.dealer.util.DensityUtils;
import com.taldabex.dealer.util.DialogUtils;
import com.taldabex.dealer.util.ScreenUtils;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.taldabex.dealer.view.RoundImageView;
import com.taldabex.dealer.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import common.retrofit.RTHttpClient;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own click listener for ll_caller and ll_go_cart, and as the XListView listener for
 * refresh and load-more.
 */
@Deprecated
@SuppressWarnings("all")
public class ColorSelectorActivity extends BaseTitleActivity implements
		OnClickListener, Serializable, XListView.OnXListViewListener {

	private static final long serialVersionUID = 340255148569741661L;

	/** 颜色选择 */
	@InjectView(R.id.rg_group)
	protected RadioGroup rg_group;
	/** 全部的按钮 */
	@InjectView(R.id.btn_all)
	protected RadioButton btn_all;
	/** 加载数据的 */
	@InjectView(R.id.lv_carlist)
	protected XListView lv_carlist;
	/** 联系我们 */
	@InjectView(R.id.ll_caller)
	protected LinearLayout ll_caller;
	/** 去购物车 */
	@InjectView(R.id.ll_go_cart)
	protected LinearLayout ll_go_cart;
	/** 购物车中的数量 */
	@InjectView(R.id.tv_cart_count)
	protected TextView tv_cart_count;
	/** 随缘无数据时显示的文字 */
	@InjectView(R.id.tv_null_title)
	protected TextView tv_null_title;
	@InjectView(R.id.tv_null_desc)
	protected TextView tv_null_desc;

	@InjectView(R.id.iv_null_ico)
	protected ImageView iv_null_ico;

	/** 随便逛逛 */
	@InjectView(R.id.btn_suibian)
	protected Button btn_suibian;



	/** 适配器 */
	private MyCarListAdapter adapter;

	@InjectView(R.id.ll_null)
	protected LinearLayout ll_null;

	/**
	 * One preference file holds both the isFirstIn key and the tutorial key. Each key reads as
	 * true when it has never been written.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_in";

	private final String IS_SHOW_TUTORIAL_WINDOW = "isShowTutorialWindow";

	/** 圈内子车型的ID */
	private String typeId = null;

	/** 车辆数据集 */
	private List<Car> carList = new ArrayList();

	/** 请求数据的接口 */
	private CarService service;

	/** 传递过来的关键参数 */
	private String fromSource = null;

	/** 圈圈数据 */
	private ProgressHUD progressHUD;

	/**
	 * Message codes. ADD_CART_SUCCESS is handled by the adapter's own handler and
	 * SHOW_TUTORIAL_PROPUPWINDOW by the activity's handler. IMAGE_LOADED, declared further down,
	 * is the third code and differs from both.
	 */
	private static final int ADD_CART_SUCCESS = 100,
			SHOW_TUTORIAL_PROPUPWINDOW = 101;

	boolean isFirstIn = false;
	SharedPreferences preferences;

	/**
	 * Number of the last requested page, starting at 1. Each request asks for 10 cars.
	 */
	private int page = 1;

	private PopupWindow tutorialPopupWindow;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_color_selector);

		GLApplication.getInstance().addActivity(this);

	}

	private WindowManager wm;

	private ImageView img;

	/**
	 * Places a full-screen image directly on the window manager, sized from ScreenUtils, above the
	 * activity's content. Tapping it writes isFirstIn = false and removes it. The tap handler uses
	 * the preferences field, so that field must already be assigned, as loadData's success path
	 * and the tutorial message both do.
	 */
	private void first() {

		wm = getWindowManager();
		img = new ImageView(this);
		img.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		img.setScaleType(ScaleType.FIT_XY);
		img.setImageResource(R.drawable.new_people);
		LayoutParams params = new LayoutParams();
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = ScreenUtils.getScreenWidth(this);
		params.height = ScreenUtils.getScreenHeight(this);

		wm.addView(img, params);
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isFirstIn", false);
				editor.commit();

				wm.removeView(img);

			}
		});

	}

	@Override
	protected void initView() {

		// service has to exist before loadData runs further down in this method.
		service = RTHttpClient.create(CarService.class);

		super.setTitleText("选择车辆");
		
		title_save.setBackgroundResource(R.mipmap.car_model_home_ico);

		// Opens HomeActivity and closes this screen.
		title_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(ColorSelectorActivity.this,
						HomeActivity.class));
				finish();

			}
		});

		// 将视图注入
		ButterKnife.inject(this, this);

		// These calls come after the injection just above, which is what fills lv_carlist and the
		// other @InjectView fields. Moving them earlier would reach null views.
		lv_carlist.setPullRefreshEnable(false);

		// 获取传递过来的圈内车型
		typeId = getIntent().getStringExtra("typeId");

		// 获取车型信息
		fromSource = getIntent().getStringExtra("fromSource");

		// The colours come from a static field of CarTypeDetailActivity. When it is null, no
		// colour buttons are added and only the buttons already in the layout remain.
		if (CarTypeDetailActivity.colors != null) {

			initSelector(CarTypeDetailActivity.colors);
		}
		// Without a typeId nothing is requested and no adapter is set.
		if (typeId != null) {
			loadData(typeId, "", 1);
		}

		rg_group.setOnCheckedChangeListener(new MyOnCheckedChangeListener());

		lv_carlist.setOnItemClickListener(new MyItemClickListener());
		lv_carlist.setXListViewListener(this);
		lv_carlist.setPullLoadEnable(XListView.FOOTER_NORMAL);

		lv_carlist.setFooterReady(true);

		ll_go_cart.setOnClickListener(this);
		ll_caller.setOnClickListener(this);

		// The tutorial check is posted to the activity's handler to run 300 ms later.
		handler.sendEmptyMessageDelayed(SHOW_TUTORIAL_PROPUPWINDOW, 300);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Constant.CARTS is static and may be null. It is then read back from preferences, or
		// started as an empty list when nothing is stored.
		if (Constant.CARTS == null) {
			Constant.CARTS = SharePreferencesUtils.getCart(getApplicationContext()) != null ? SharePreferencesUtils
					.getCart(getApplicationContext()) : new ArrayList<Cart>();
		}

		// 设置购物车中的数量
		tv_cart_count.setText("去购物车（" + Constant.CARTS.size() + "）");

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Saving on every pause keeps the stored copy in step with what was added to
		// Constant.CARTS on this screen.
		SharePreferencesUtils.saveCart(Constant.CARTS, this);

	}

	/**
	 * Tells the next success callback to build a new adapter rather than update the current one.
	 * It stays true until a load-more clears it, and a colour change sets it back to true.
	 */
	private boolean firstRequest = true;

	/**
	 * Requests one page of 10 cars for model id, filtered by colorId (an empty colorId means all
	 * colours), and appends the reply to carList. Nothing happens once the activity is finishing.
	 * The progress HUD cannot be cancelled by the user.
	 */
	private void loadData(String id, String colorId, int page) {
		if (!isFinishing()) {
			progressHUD = ProgressHUD.show(this, "读取中", true, null);
			progressHUD.setCancelable(false);
			service.getCarByModelIdAndColor(id, colorId, 10, page,
					new CallbackSupport<List<Car>>(progressHUD, this, 1) {

						@Override
						public void success(List<Car> t, Response response) {
							// count is the size of this page alone. A count of 0 means there is
							// nothing after the previous page, so the footer switches to no-more
							// and the indicators stop.
							int count = 0;
							for (Car car : t) {
								carList.add(car);
								count += 1;
							}
							// 隐藏加载更多
							if (count == 0) {
								lv_carlist.setPullLoadEnable(XListView.FOOTER_NO_MORE);
								onLoad();
							}
							// Emptiness is judged on the accumulated carList, not on this page.
							// For example, an empty page 3 after 20 earlier cars still shows the
							// list.
							if (carList.size() == 0) {
								ll_null.setVisibility(View.VISIBLE);
								lv_carlist.setVisibility(View.GONE);
								iv_null_ico
										.setImageResource(R.mipmap.null_car_bg_img);
								tv_null_title.setText("您选择的车辆已售完");
								tv_null_desc.setText("可以去看看其它品牌的进口车");
								progressHUD.dismiss();
								btn_suibian.setVisibility(View.GONE);
								iv_null_ico.setVisibility(View.VISIBLE);
							} else {
								ll_null.setVisibility(View.GONE);
								lv_carlist.setVisibility(View.VISIBLE);
								// After a colour change, carList is a new object and firstRequest
								// is true, so a new adapter is built around it. After a load-more,
								// the same list was appended, and setList followed by notify
								// redraws it.
								if (firstRequest) {
									// 将车数据显示到ListView
									adapter = new MyCarListAdapter(carList);
									lv_carlist.setAdapter(adapter);
								} else {
									// 将车数据显示到ListView
									adapter.setList(carList);
									adapter.notifyDataSetChanged();
								}

								// 读取是否第一次进来
								preferences = getSharedPreferences(
										SHAREDPREFERENCES_NAME, MODE_PRIVATE);
								isFirstIn = preferences.getBoolean("isFirstIn",
										true);

								progressHUD.dismiss();
							}
						}

						@Override
						public void failure(RetrofitError error) {
							super.failure(error);

							// Reuses the empty-state panel as an error screen. The icon is hidden,
							// and btn_suibian becomes a 刷新 button whose click runs btnSuiBian.
							ll_null.setVisibility(View.VISIBLE);
							lv_carlist.setVisibility(View.GONE);

							iv_null_ico.setImageResource(R.mipmap.null_car_bg_img);
							iv_null_ico.setVisibility(View.GONE);
							btn_suibian.setText("刷新");
							btn_suibian.setVisibility(View.VISIBLE);

							tv_null_title.setText("玩命加载中...");
							tv_null_desc.setText("请稍等或者刷新当前页面");

						}
					});
		}
	}

	/** 随便逛逛 */
	@OnClick({ R.id.btn_suibian })
	protected void btnSuiBian() {
		// Starts over from page 1 with no colour filter, whichever colour is checked. carList is
		// replaced, so the adapter keeps its old list until a reply either calls setList or builds
		// a new adapter.
		carList = new ArrayList();
		page = 1;
		loadData(typeId, "", page);
	}

	/** 适配器 */
	class MyCarListAdapter extends BaseAdapter {

		/**
		 * Keeps the list reference it is given. A replaced carList therefore reaches the adapter
		 * only through setList or a new adapter.
		 */
		public MyCarListAdapter(List<Car> list) {
			this.list = list;
		}

		public void setList(List<Car> list) {
			this.list = list;
		}

		private List<Car> list;
		/**
		 * A single holder field shared by all getView calls. It holds the holder of whichever row
		 * is being built at that moment.
		 */
		private ViewHolder viewHolder;

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated, its child views are looked up once and kept in the row's tag.
			// A recycled row gets its holder back from the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(ColorSelectorActivity.this,
						R.layout.item_carlist, null);
				viewHolder.iv_car_img = (ImageView) convertView
						.findViewById(R.id.iv_car_img);
				viewHolder.tv_car_name = (TextView) convertView
						.findViewById(R.id.tv_car_name);

				viewHolder.out_color = (ImageView) convertView
						.findViewById(R.id.out_color);
				viewHolder.in_color = (RoundImageView) convertView
						.findViewById(R.id.in_color);

				viewHolder.tv_out_color_text = (TextView) convertView
						.findViewById(R.id.tv_out_color_text);
				viewHolder.tv_in_color_text = (TextView) convertView
						.findViewById(R.id.tv_in_color_text);
				viewHolder.tv_purchase_price = (TextView) convertView
						.findViewById(R.id.tv_purchase_price);
				viewHolder.tv_count = (TextView) convertView
						.findViewById(R.id.tv_count);

				viewHolder.iv_addCart = (ImageView) convertView
						.findViewById(R.id.iv_addCart);

				viewHolder.iv_overseas_ico = (TextView) convertView
						.findViewById(R.id.iv_overseas_ico);

				viewHolder.name1 = (TextView) convertView
						.findViewById(R.id.tv_car_name1);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final Car entity = list.get(position);

			// 车图片
			ImageLoader.getInstance().displayImage(
					entity.getImage_url_app(),
					viewHolder.iv_car_img);

			// Any purchase method other than DOMESTIC, null included, is labelled 海外直采.
			if ("DOMESTIC".equals(entity.getPurchase_method())) {
				viewHolder.iv_overseas_ico.setText("国内现车");
			} else {
				viewHolder.iv_overseas_ico.setText("海外直采");
			}
			// 车名
			viewHolder.tv_car_name.setText(entity.getName_cn());
			String itemstr, packagestr;
			if (DensityUtils.isNotNull(entity.getOption_item())) {
				itemstr = entity.getOption_item();
			} else {
				itemstr = "";

			}
			if (DensityUtils.isNotNull(entity.getOption_package())) {
				packagestr = entity.getOption_package();
			} else {
				packagestr = "";
			}
			if (itemstr.equals("")) {
				viewHolder.name1.setText(packagestr);
			} else {
				viewHolder.name1.setText(itemstr + "   " + packagestr);
			}
			// 车身颜色
			viewHolder.tv_out_color_text.setText(entity
					.getExternal_color_name());
			viewHolder.tv_in_color_text.setText(entity.getInterior_color_name());

			// 数量
			viewHolder.tv_count.setText("（库存" + entity.getCount() + "辆）");
			// 价格
			viewHolder.tv_purchase_price.setText(entity.getPrice());

			// Kept final so that the click listeners and the handler message can reach this row's
			// add button.
			final ImageView img_add = viewHolder.iv_addCart;

			// 车外观和内饰颜色图片
			ImageLoader.getInstance().displayImage(
					entity.getExternal_color_image_url(), viewHolder.out_color);
			ImageLoader.getInstance().displayImage(
					entity.getInterior_color_image_url(), viewHolder.in_color);

			// 判断购物车中的车，并设置图片和监听器
			if (Constant.CARTS.size() != 0) {
				for (Cart cart : Constant.CARTS) {

					if (cart.getId() == entity.getCar_id()) {
						img_add.setImageResource(R.mipmap.cart_btn_unclick);
						img_add.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Toast.makeText(getApplicationContext(),
										"已经在购物车了哟~", Toast.LENGTH_SHORT).show();

							}
						});
						return convertView;
					}
				}
			} else {
				// Builds a Cart from this row's car with quantity 1, turning missing option
				// strings into empty ones, and adds it to Constant.CARTS. Inside this adapter,
				// handler means the adapter's own field, which hides the activity's field of the
				// same name. So ADD_CART_SUCCESS, carrying this button, goes to the adapter's
				// handler.
				img_add.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Cart cart = new Cart();

						cart.setId(entity.getCar_id());// 车辆id
						cart.setAppearanceColorText(entity
								.getExternal_color_name());// 车外观颜色（中文）
						cart.setAppearanceColorUrl(entity
								.getExternal_color_image_url());// 车外观颜色（图片）
						cart.setColorId(entity.getExternal_color_id());// 颜色Id
						cart.setInteriorColorText(entity
								.getInterior_color_name());// 车内饰颜色（中文）
						cart.setInteriorColorUrl(entity
								.getInterior_color_image_url());// 车内饰颜色（图片）
						cart.setPrice(entity.getPrice());// 车价格
						cart.setNumberPrice((int) entity.getNumberPrice());
						cart.setEarnest_rmb(entity.getEarnest_rmb());// 订金
						cart.setCarName_cn(entity.getName_cn());// 车名字
						cart.setNum(1);// 车数量

						String itemstr, packagestr;
						if (DensityUtils.isNotNull(entity.getOption_item())) {
							itemstr = entity.getOption_item();
						} else {
							itemstr = "";
						}
						if (DensityUtils.isNotNull(entity.getOption_package())) {
							packagestr = entity.getOption_package();
						} else {
							packagestr = "";
						}
						cart.setOption_item(itemstr);
						cart.setOption_package(packagestr);

						cart.setCarImageUrl(entity.getImage_url_app());// 设置车的默认的图片

						cart.setPurchase_method(entity.getPurchase_method());// 采购方式

						Constant.CARTS.add(cart);

						ToastUtil.showCenter(getApplicationContext(), "添加成功~",
								Toast.LENGTH_SHORT);

						// 设置添加车辆的图片
						handler.sendMessage(handler.obtainMessage(
								ADD_CART_SUCCESS, img_add));
					}

				});

				return convertView;
			}

			// Reached only when the cart is not empty and none of its entries matches this car.
			img_add.setImageResource(R.mipmap.cart_btn_defualt);
			// Builds and adds the Cart with the same steps as the empty-cart branch above.
			img_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Cart cart = new Cart();

					cart.setId(entity.getCar_id());// 车辆id
					cart.setAppearanceColorText(entity
							.getExternal_color_name());// 车外观颜色（中文）
					cart.setAppearanceColorUrl(entity
							.getExternal_color_image_url());// 车外观颜色（图片）
					cart.setColorId(entity.getExternal_color_id());// 颜色Id
					cart.setInteriorColorText(entity
							.getInterior_color_name());// 车内饰颜色（中文）
					cart.setInteriorColorUrl(entity
							.getInterior_color_image_url());// 车内饰颜色（图片）
					cart.setPrice(entity.getPrice());// 车价格
					cart.setNumberPrice((int) entity.getNumberPrice());
					cart.setEarnest_rmb(entity.getEarnest_rmb());// 订金
					cart.setCarName_cn(entity.getName_cn());// 车名字
					cart.setNum(1);// 车数量

					String itemstr, packagestr;
					if (DensityUtils.isNotNull(entity.getOption_item())) {
						itemstr = entity.getOption_item();
					} else {
						itemstr = "";
					}
					if (DensityUtils.isNotNull(entity.getOption_package())) {
						packagestr = entity.getOption_package();
					} else {
						packagestr = "";
					}
					cart.setOption_item(itemstr);
					cart.setOption_package(packagestr);

					cart.setCarImageUrl(entity.getImage_url_app());// 设置车的默认的图片

					cart.setPurchase_method(entity.getPurchase_method());// 采购方式

					Constant.CARTS.add(cart);

					ToastUtil.showCenter(getApplicationContext(), "添加成功~",
							Toast.LENGTH_SHORT);

					// 设置添加车辆的图片
					handler.sendMessage(handler.obtainMessage(
							ADD_CART_SUCCESS, img_add));
				}

			});

			return convertView;
		}

		/**
		 * Child views of one row, cached in the row's tag so that getView does not look them up
		 * again.
		 */
		@SuppressWarnings("all")
		class ViewHolder {
			private ImageView iv_car_img;
			private TextView tv_car_name;
			/** 车变的颜色 */
			private ImageView out_color;

			private RoundImageView in_color;

			/** 车变的颜色的文字 */
			private TextView tv_out_color_text, tv_in_color_text,
					tv_purchase_price;
			/** 数量 */
			private TextView tv_count;
			private TextView iv_overseas_ico;
			private ImageView iv_addCart;

			/** 子改款 */
			private TextView name1;

		}

		/**
		 * Acts only on ADD_CART_SUCCESS. It refreshes the cart count label, for example to 去购物车（2）
		 * with two entries. It then gives the button in msg.obj the greyed image and a listener
		 * that only shows a toast, so tapping that button again adds nothing.
		 */
		private Handler handler = new Handler() {

			public void handleMessage(android.os.Message msg) {

				super.handleMessage(msg);

				switch (msg.what) {
				case ADD_CART_SUCCESS:

					tv_cart_count.setText("去购物车（" + Constant.CARTS.size() + "）");
					final ImageView cartBtn = (ImageView) msg.obj;

					cartBtn.setImageResource(R.mipmap.cart_btn_unclick);

					cartBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							ToastUtil.showCenter(getApplicationContext(),
									"已经在购物车了哟~", Toast.LENGTH_SHORT);

						}
					});

					break;

				default:
					break;
				}

			};
		};
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_caller:// 联系客服
			DialogUtils.showDialogs(getLayoutInflater(), this);
			break;

		case R.id.ll_go_cart:// 去购物车
			// Clicks are turned off first so that repeat taps do nothing during the wait. Both
			// paths below turn them back on.
			ll_go_cart.setClickable(false);
			if (Constant.CARTS.size() == 0) {
				ToastUtil.showCenter(this, "您的购物车中还没有一辆车，请选择您想要的车辆。", Toast.LENGTH_SHORT);
				ll_go_cart.setClickable(true);
			} else {
				progressHUD = ProgressHUD.show(this, "请稍候...", true, null);
				progressHUD.setCancelable(false);

				// The wait runs on a worker thread. After 2000 ms it opens CartActivity with
				// typeId and fromSource and then finishes this activity. The finally block also
				// runs after an interrupt, and it hands the view work back to the UI thread.
				Thread thread = new Thread(new Runnable() {
					public void run() {

						try {
							Thread.sleep(2000);
							startActivity(new Intent(
									ColorSelectorActivity.this,
									CartActivity.class).putExtra("typeId",
									typeId).putExtra("fromSource", fromSource));
							finish();

						} catch (InterruptedException e) {
							e.printStackTrace();
						} finally {
							// Views belong to the UI thread.
							runOnUiThread(new Runnable() {
								public void run() {
									ll_go_cart.setClickable(true);
									progressHUD.dismiss();
								}
							});
						}
					}
				});

				thread.start();
			}
			break;
		}
	}

	class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// A new color starts over with a fresh list at page 1, load-more offered again, and a
			// new adapter on the first reply.
			firstRequest = true;

			lv_carlist.setPullLoadEnable(XListView.FOOTER_NORMAL);

			carList = new ArrayList();

			page = 1;

			// rb is used only when a colour button is checked, since the 全部 branch does not read
			// it.
			RadioButton rb = (RadioButton) group.findViewById(group
					.getCheckedRadioButtonId());

			// The 全部 button sends an empty colour id. Any other button sends the colour id that
			// initSelector stored as its tag.
			if (btn_all.getId() == group.getCheckedRadioButtonId()) {
				color = "";
				loadData(typeId, color, page);
			} else {

				color = rb.getTag().toString();
				loadData(typeId, color, page);
			}

		}
	}

	/**
	 * Position 0 never opens anything, and position n opens the car at carList index n - 1, so
	 * position 1 opens the first car. The car id is passed as a string.
	 */
	class MyItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		public void onItemClick(android.widget.AdapterView<?> parent,
				View view, int position, long id) {

			if (carList != null) {
				if (position == 0) {
					view.setClickable(false);

				} else {

					startActivity(new Intent(ColorSelectorActivity.this,
							CarDetailActivity.class).putExtra(
							"carId",
							carList.get(position - 1).getCar_id() + "")
							.putExtra("name",
									carList.get(position - 1).getName_cn()));
				}
			}

		};
	}

	@Override
	public void onRefresh() {

		// Reloads nothing and only stops the indicators. Pull-to-refresh is also turned off in
		// initView.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// The page number advances before the 2 s delayed request. A new colour or the refresh
		// button resets it to 1.
		page++;
		// The request waits 2000 ms on the activity's handler. firstRequest is cleared right after
		// loadData is called and before its reply comes back, so that reply appends through
		// setList instead of building a new adapter.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				loadData(typeId, color, page);

				firstRequest = false;

				onLoad();

			}
		}, 2000);
	}

	/**
	 * Colour id of the current filter, empty for all colours. Load-more requests reuse it.
	 */
	private String color = "";

	/**
	 * Stops both list indicators and shows the current time, in the pattern yyyy年MM月dd日 HH:mm:ss,
	 * as the refresh time.
	 */
	private void onLoad() {
		lv_carlist.stopRefresh();
		lv_carlist.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年MM月dd日 HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		lv_carlist.setRefreshTime(str);
	}

	/**
	 * Adds one radio button per colour to rg_group. Each is 22 dp square with 22 dp side margins,
	 * and all of them share a single LayoutParams object. Each button is tagged with the colour id
	 * that MyOnCheckedChangeListener later sends to the server, and its swatch arrives later as
	 * its background through setDrawable.
	 */
	private void initSelector(List<Color> colors) {

		int margin = DensityUtils.dip2px(this, 22f);
		int width = DensityUtils.dip2px(this, 22f);
		int height = DensityUtils.dip2px(this, 22f);

		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(width, height);
		params.setMargins(margin, 0, margin, 0);

		for (Color m : colors) {

			String id = m.getColor_id();
			String uu = m.getImage_url_app();

			RadioButton rb = new RadioButton(this);
			rb.setTag(id);
			rb.setGravity(Gravity.CENTER);
			rb.setTextColor(android.graphics.Color.parseColor("#00605e5e"));
			rb.setLayoutParams(params);

			setDrawable(uu, rb);

			rb.setButtonDrawable(R.drawable.color_selector);
			rg_group.addView(rb);
		}
	}

	/** 最多尝试三次下载颜色图片，结果（可能为空）交给界面设置为按钮背景 */
	private void setDrawable(final String url, final RadioButton rb) {

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// i counts attempts. The loop runs for i = 0, 1 and 2 and stops early at the first
				// non-null drawable. A null result waits 2000 ms before the next try, while an
				// IOException moves on at once.
				int i = 0;
				Drawable db = null;
				do {

					try {
						Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

						db = Drawable.createFromStream(new URL(url)
								.openStream(), "src");
						if (db != null) {
							break;
						}

						Thread.sleep(2000);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					i++;
				} while (i <= 2);

				// db can still be null after three failed tries, in which case the handler sets a
				// null background on the button.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("button", rb);
				map.put("drawable", db);

				// 通知界面更新
				handler.sendMessage(handler.obtainMessage(IMAGE_LOADED, map));
			}
		});
		thread.start();
	}

	private static final int IMAGE_LOADED = 6;

	/**
	 * Created on the UI thread, so its messages run there. That is why setDrawable's worker thread
	 * posts its result here instead of touching the button itself.
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("all")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			if (msg.what == IMAGE_LOADED) {

				Map<String, Object> map = (Map<String, Object>) msg.obj;
				RadioButton rb = (RadioButton) map.get("button");
				Drawable db = (Drawable) map.get("drawable");
				rb.setBackground(db);

			} else if (msg.what == SHOW_TUTORIAL_PROPUPWINDOW) {

				// Shows the tutorial unless the flag has been stored as false. A key that is
				// absent means the tutorial is shown.
				preferences = getSharedPreferences(
						ColorSelectorActivity.SHAREDPREFERENCES_NAME, MODE_PRIVATE);
				boolean flag = true;
				if (preferences != null) {
					flag = preferences
							.getBoolean(IS_SHOW_TUTORIAL_WINDOW, true);
				}

				if (flag) {
					showTutorialPopupWindow();
				}

			}
		};
	};

	@SuppressWarnings("deprecation")
	private void showTutorialPopupWindow() {
		// Dismisses any popup still showing, so that two are never stacked.
		closeTutorialPopupWindow();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int top = frame.top;

		// btn_all is hidden while the tutorial covers the screen and shown again when the user
		// taps the tutorial.
		btn_all.setVisibility(View.INVISIBLE);

		parent = LayoutInflater.from(this).inflate(
				R.layout.turorial_popupwindow_layout, null);

		// The popup takes the full display size reported by DisplayMetrics.
		tutorialPopupWindow = new PopupWindow(parent, dm.widthPixels,
				dm.heightPixels);
		tutorialPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

		preferences = getSharedPreferences(
				ColorSelectorActivity.SHAREDPREFERENCES_NAME, MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		// The flag is written as soon as the popup appears, so the tutorial is shown only once
		// even if the user never taps it.
		editor.putBoolean(IS_SHOW_TUTORIAL_WINDOW, false);
		editor.commit();

		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_all.setVisibility(View.VISIBLE);
				closeTutorialPopupWindow();
			}
		});
	}

	private View parent = null;

	/**
	 * Does nothing when no popup exists or the popup is already dismissed.
	 */
	private void closeTutorialPopupWindow() {
		if (tutorialPopupWindow != null && tutorialPopupWindow.isShowing()) {
			tutorialPopupWindow.dismiss();
		}
	}
}
