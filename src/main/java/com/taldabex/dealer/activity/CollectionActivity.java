/*
 * Reuses the ShoppingCartActivity cart screen to list the user's collected cars. initView installs
 * a handler that keeps the inherited cars selection list in step with adapter messages: select
 * adds, cancel and delete remove by car id, and revise copies the new count. A delete also
 * re-checks cartDatas to decide whether to show the empty view. initData fetches CartData through
 * CarService and stores it in cartDatas. It then either shows the empty view or builds adapters
 * for the first proprietary group and for the shop groups, whose clicks open car detail pages or a
 * shop preview. Timing points go to a LoggerOpeartion and are uploaded.
 */
package com.taldabex.dealer.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.taldabex.app.ui.util.LogUtils;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.CarDetailWeb;
import com.taldabex.dealer.R;
import com.taldabex.dealer.ShoppingCartActivity;
import com.taldabex.dealer.adapter.CartAdapter;
import com.taldabex.dealer.adapter.CartCouponAdapter;
import com.taldabex.dealer.adapter.ElvCartStoreAdapter;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.CarService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.json.Cars;
import com.taldabex.dealer.json.CartData;
import com.taldabex.dealer.model.OrderItem;
import com.taldabex.dealer.util.LoggerOpeartion;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.taldabex.westore.ShopPreviewActivity;

import common.retrofit.RTHttpClient;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CollectionActivity extends ShoppingCartActivity {
	LoggerOpeartion lop;

	@Override
	protected void initView() {
		super.initView();
		setTitleText(getString(R.string.title_collection));
		// The adapters built in the success callback receive whatever handler holds at that
		// moment, so this assignment decides where their messages go.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == CART_SELECTED) {
					orderItem = (OrderItem) msg.obj;
					// Appends the item without checking whether an entry with the same car id is
					// already in the list.
					cars.add(orderItem);
				} else if (msg.what == CART_CANCEL_SELECTE) {
					orderItem = (OrderItem) msg.obj;
					// Removes every entry whose car id matches the deselected item.
					for (int i = 0; i < cars.size(); i++) {
						if (orderItem.getCar_id().equals(
								cars.get(i).getCar_id())) {
							cars.remove(i);
						}
					}
				} else if (msg.what == CART_DEL) {
					orderItem = (OrderItem) msg.obj;
					for (int i = 0; i < cars.size(); i++) {
						if (orderItem.getCar_id().equals(
								cars.get(i).getCar_id())) {
							cars.remove(i);
						}
					}
					// The empty view replaces the list and order button when there are no cars, or
					// when the first proprietary group and the shop list are both empty.
					// A missing or empty proprietary or shop list counts as empty; only the first group is read.
					if (cartDatas.getCars() == null
							|| ((cartDatas.getCars().getProprietary() == null || cartDatas.getCars().getProprietary().isEmpty()
									|| cartDatas.getCars().getProprietary().get(0).getCars().size() == 0)
									&& (cartDatas.getCars().getShop() == null || cartDatas.getCars().getShop().size() == 0))) {
						ll_null.setVisibility(View.VISIBLE);
						tv_null_title.setText(getString(R.string.collection_null_car));
						iv_null_ico.setImageResource(R.mipmap.collection_no_car_ico);
						sv_cart.setVisibility(View.GONE);
						btn_commit_order.setVisibility(View.GONE);
					}
					// The divider line is hidden whenever the proprietary group has no cars,
					// whatever the shop list holds.
					if (cartDatas.getCars() == null || cartDatas.getCars().getProprietary() == null
							|| cartDatas.getCars().getProprietary().isEmpty()
							|| cartDatas.getCars().getProprietary().get(0).getCars().size() == 0) {
						llt_cart_line.setVisibility(View.GONE);
					}
				} else if (msg.what == CART_REVISE) {
					orderItem = (OrderItem) msg.obj;
					for (int i = 0; i < cars.size(); i++) {
						if (orderItem.getCar_id().equals(
								cars.get(i).getCar_id())) {
							// Every entry with a matching car id takes the revised count.
							cars.get(i).setCar_count(orderItem.getCar_count());
						}
					}
				}

			}
		};
	}

	@Override
	protected void initData() {
		// A new logger is created on each data load, tagged with this page and the cart endpoint.
		lop = new LoggerOpeartion(this);
		lop.setData_page("COLLECT_CAR_LIST");
		lop.setData_operation("/car/cart");
		lop.setData_op_start("" + System.currentTimeMillis());

		final ProgressHUD progressHUD = ProgressHUD.show(this,
				getResources().getString(R.string.loading), true, null);
		final CarService service = RTHttpClient.create(CarService.class);

		lop.setData_api_call_time("" + System.currentTimeMillis());
		service.getCartData(new CallbackSupport<CartData>(progressHUD,
				CollectionActivity.this) {

			@Override
			public void success(CartData cartData, Response response) {
				lop.setData_api_receive_time("" + System.currentTimeMillis());
				// Stored for later use; the handler's CART_DEL branch re-reads it to decide the
				// empty view.
				cartDatas = cartData;

				// The collection counts as empty when both sides are empty. For example, a
				// proprietary list holding one group with 0 cars, plus a null shop list, shows the
				// empty view.
				if ((cartDatas.getCars().getProprietary() == null || cartDatas.getCars().getProprietary().isEmpty()
						|| cartDatas.getCars().getProprietary().get(0).getCars().size() == 0)
						&& (cartDatas.getCars().getShop() == null || cartDatas.getCars().getShop().size() == 0)) {
					ll_null.setVisibility(View.VISIBLE);
					tv_null_title.setText(getString(R.string.collection_null_car));
					iv_null_ico
							.setImageResource(R.mipmap.collection_no_car_ico);
					sv_cart.setVisibility(View.GONE);
					// This branch dismisses the HUD but records no end time and uploads no log.
					progressHUD.dismiss();
				} else {
					// A collection that was empty before shows its cars again.
					ll_null.setVisibility(View.GONE);
					sv_cart.setVisibility(View.VISIBLE);
					btn_commit_order.setVisibility(View.VISIBLE);
					if (cartDatas.getSales_promotion() != null
							&& !cartDatas.getSales_promotion().isEmpty()) {
						llt_cart_line.setVisibility(View.VISIBLE);
						cartCouponAdapter = new CartCouponAdapter(
								CollectionActivity.this, cartDatas
										.getSales_promotion());
						lv_cart_coupon.setAdapter(cartCouponAdapter);
						lv_cart_coupon.setVisibility(View.GONE);
					}

					// 代理商的车
					if (cartDatas.getCars().getProprietary() != null
							&& !cartDatas.getCars().getProprietary().isEmpty()
							&& cartDatas.getCars().getProprietary().get(0)
									.getCars().size() != 0) {
						// Only the first proprietary group is bound; any further groups are not
						// shown.
						llt_store_cart_line.setVisibility(View.VISIBLE);
						adapter = new CartAdapter(CollectionActivity.this,
								cartDatas.getCars().getProprietary().get(0)
										.getCars(), handler);
						lv_cart_oneself.setAdapter(adapter);
						lv_cart_oneself
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										Cars cars = adapter.getCarsList().get(
												position);
										// Opens details only for cars that are not INACTIVE and
										// not out of stock while on promotion. isOnPromotion 1
										// with stock 0 is ignored, while isOnPromotion 0 with
										// stock 0 opens.
										if (!cars.getStatus().equals(
												Cars.CarStatus.INACTIVE.name())
												&& (cars.getIsOnPromotion() != 1 || cars
														.getStock() > 0)) {
											// The URL is Model_CAR_INFO_CAR_URL followed by the
											// integer car id, then the query string carrying the
											// stored access token.
											startActivity(new Intent(
													CollectionActivity.this,
													CarDetailWeb.class)
													.putExtra(
															"URL",
															String.format(
																	"%s%d&gFrom=android&accessToken=%s&isCarView=viewCar",
																	Constant.Model_CAR_INFO_CAR_URL,
																	cartDatas
																			.getCars()
																			.getProprietary()
																			.get(0)
																			.getCars()
																			.get(position)
																			.getCar_Id(),
																	SharePreferencesUtils
																			.getAcceToken(CollectionActivity.this))));
											// Logs the same URL without the access token.
											LogUtils.e("===" +
													(String.format(
													"%s%d&gFrom=android&isCarView=viewCar",
													Constant.Model_CAR_INFO_CAR_URL,
													cartDatas
															.getCars()
															.getProprietary()
															.get(0)
															.getCars()
															.get(position)
															.getCar_Id()))+"===");

										}
									}
								});
					}

					if (cartDatas.getCars().getShop() != null
							&& !cartDatas.getCars().getShop().isEmpty()) {
						elvCartStoreAdapter = new ElvCartStoreAdapter(
								cartDatas.getCars().getShop(),
								CollectionActivity.this, handler);
						elv_cart_store.setAdapter(elvCartStoreAdapter);

						// Every shop group starts expanded.
						for (int i = 0; i < elvCartStoreAdapter.getGroupCount(); i++) {
							elv_cart_store.expandGroup(i);
						}

						elv_cart_store
								.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

									@Override
									public boolean onGroupClick(
											ExpandableListView parent, View v,
											int groupPosition, long id) {

										// Opens the shop preview with dealer_id set to the tapped
										// group's shop id. Returning true consumes the click, so
										// the group does not collapse.
										Intent intent = new Intent();
										intent.setClass(context
												.getApplicationContext(),
												ShopPreviewActivity.class);
										intent.putExtra(
												"url",
												String.format(
														"%s?dealer_id=%s",
														Constant.MY_SHOP,
														cartDatas
																.getCars()
																.getShop()
																.get(groupPosition)
																.getShop_id()));
										startActivity(intent);
										return true;

									}
								});
						elv_cart_store
								.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

									@Override
									public boolean onChildClick(
											ExpandableListView parent, View v,
											int groupPosition,
											int childPosition, long id) {

										// The child car is read from the adapter's own store list
										// and gated by the same status and stock rule as the
										// proprietary list.
										Cars cars = elvCartStoreAdapter
												.getOtherStores()
												.get(groupPosition).getCars()
												.get(childPosition);
										if (!cars.getStatus().equals(
												Cars.CarStatus.INACTIVE.name())
												&& (cars.getIsOnPromotion() != 1 || cars
														.getStock() > 0)) {
											startActivity(new Intent(
													CollectionActivity.this,
													CarDetailWeb.class)
													.putExtra(
															"URL",
															String.format(
																	"%s%d&gFrom=android&accessToken=%s&isCarView=viewCar",
																	Constant.Model_CAR_INFO_CAR_URL,
																	cartDatas
																			.getCars()
																			.getShop()
																			.get(groupPosition)
																			.getCars()
																			.get(childPosition)
																			.getCar_Id(),
																	SharePreferencesUtils
																			.getAcceToken(CollectionActivity.this))));
										}
										// Returns false even after starting the detail screen.
										return false;
									}
								});
					}
					// The HUD closes only after every adapter is bound; then the end time is
					// recorded and the log uploaded.
					progressHUD.dismiss();
					lop.setData_op_end("" + System.currentTimeMillis());
					lop.uploadData();
				}

			}

			@Override
			public void failure(RetrofitError error) {
				lop.setData_api_receive_time("" + System.currentTimeMillis());
				// Failure leaves the empty view and lists as they were; only the timing log is
				// completed and uploaded.
				super.failure(error);
				lop.setData_op_end("" + System.currentTimeMillis());
				lop.uploadData();
			}
		});
	}
}
