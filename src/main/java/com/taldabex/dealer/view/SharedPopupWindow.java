/*
 * Shows a full-screen, dimmed share sheet and runs a sharing action for whichever entry is tapped.
 * The constructors store the caller's context and the static type and carId, then getInit inflates
 * the layout, binds the views through init and attaches the one itemsOnClick listener to all eight
 * entries. type picks which row of entries is visible. After a direct share, type also picks which
 * statistics call is sent (postShopShared or postShopCarShared), and then type and carId are reset
 * to null. Direct shares go through the Umeng service mController, while the car preview entries
 * open MyCarPreviewActivity with a built share URL.
 */
package com.taldabex.dealer.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldabex.app.ui.util.LogUtils;
import com.taldabex.app.ui.util.ToastUtil;
import com.taldabex.dealer.R;
import com.taldabex.dealer.backend.CallbackSupport;
import com.taldabex.dealer.backend.ShopService;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.util.DialogUtils;
import com.taldabex.westore.MyCarPreviewActivity;
import com.taldabex.westore.MyStoreActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.umeng.analytics.social.UMPlatformData.GENDER;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.utils.OauthHelper;

import common.retrofit.RTHttpClient;

import retrofit.client.Response;

public class SharedPopupWindow extends PopupWindow {

	/**
	 * One social service instance shared by every popup; the copy and QR entries read the share
	 * content held by its entity.
	 */
	static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Static, so every instance sees the same value and it outlives a closed popup; the values
	 * checked in this class are "myShop" and "myShopCar".
	 */
	public static String type =null;
	/**
	 * Car id used by the car statistics call and the preview URLs; static like type, and cleared
	 * together with it after a direct share.
	 */
	public static String carId =null;
	private View mMenuView;

	private LinearLayout copy_text_layout,qr_code_layout ,weixinShared,friendShared,weiboShared,weixinSharedp,friendSharedp,weiboSharedp;
	private LinearLayout  share_list_linear,share_list_linearp,copy_qr_layout;
	private TextView copy_text_layout_line;
	private RelativeLayout layout_back;
	
	/**
	 * Every action runs against this context; for the copy and QR entries it is cast to
	 * MyStoreActivity or MyCarPreviewActivity, so for those types it must be that activity.
	 */
	private Context contexts;//上下文页面
	private Button finishBtn;

	/**
	 * Leaves type and carId unchanged, so the visible rows follow whatever type an earlier popup
	 * set or left behind.
	 */
	public SharedPopupWindow(Activity context,Context contexts) {
		super(context);
		this.contexts=contexts;
		getInit(context);
	}

	public SharedPopupWindow(Activity context,Context contexts,String types) {
		super(context);
		this.contexts=contexts;
		this.type = types;
		getInit(context);
	}
	
	//记录分享类型和车辆id
	public SharedPopupWindow(Activity context,Context contexts,String types,String carIds) {
		super(context);
		this.contexts=contexts;
		this.type = types;
		this.carId = carIds;
		getInit(context);
	}

	/**
	 * 初始化
	 * @param context
	 */
	private void getInit(Activity context){
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.shared_popupwd, null);
		// init must run after the inflate because it looks views up in mMenuView, and the
		// listeners below need the views it binds.
		init();

		// All eight entries share itemsOnClick, which branches on the clicked view's id.
		copy_text_layout.setOnClickListener(itemsOnClick);
		qr_code_layout.setOnClickListener(itemsOnClick);
		weixinShared.setOnClickListener(itemsOnClick);
		friendShared.setOnClickListener(itemsOnClick);
		weiboShared.setOnClickListener(itemsOnClick);
		weixinSharedp.setOnClickListener(itemsOnClick);
		friendSharedp.setOnClickListener(itemsOnClick);
		weiboSharedp.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);//表示背景半透明
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);


		// 点击弹出内容上方的区域时关闭窗体
		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Dismisses only on ACTION_UP when the release is above the top edge of
				// pop_layout. With that top at 800 px, a release at y=300 closes the sheet and one
				// at y=900 leaves it open. Returning true consumes every event that reaches the
				// root view.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
	//定位控件
	private void init(){

		share_list_linearp = (LinearLayout) mMenuView.findViewById(R.id.share_list_linearp);
		share_list_linear = (LinearLayout) mMenuView.findViewById(R.id.share_list_linear);

		layout_back = (RelativeLayout) mMenuView.findViewById(R.id.layout_back);
		finishBtn = (Button) mMenuView.findViewById(R.id.share_finish);
		
		weixinShared = (LinearLayout) mMenuView.findViewById(R.id.weixinshare);
		friendShared = (LinearLayout) mMenuView.findViewById(R.id.friendshare);
		weiboShared = (LinearLayout) mMenuView.findViewById(R.id.weiboshare);
		weixinSharedp = (LinearLayout) mMenuView.findViewById(R.id.weixinsharep);
		friendSharedp = (LinearLayout) mMenuView.findViewById(R.id.friendsharep);
		weiboSharedp = (LinearLayout) mMenuView.findViewById(R.id.weibosharep);
		copy_text_layout = (LinearLayout) mMenuView.findViewById(R.id.copy_text_layout);
		qr_code_layout = (LinearLayout) mMenuView.findViewById(R.id.qr_code_layout);
		copy_qr_layout = (LinearLayout) mMenuView.findViewById(R.id.copy_qr_layout);
		copy_text_layout_line = (TextView) mMenuView.findViewById(R.id.copy_text_layout_line);
		
		// With type null neither row is toggled and the layout's own visibility stays. "myShopCar"
		// shows the copy/QR row and the preview entries (the ids ending in p); any other type
		// shows the direct-share row.
		if(type!=null){
			if(type.equals("myShopCar")){
				copy_qr_layout.setVisibility(View.VISIBLE);
				copy_text_layout_line.setVisibility(View.VISIBLE);
				share_list_linearp.setVisibility(View.VISIBLE);
				share_list_linear.setVisibility(View.GONE);
			}else{
				copy_qr_layout.setVisibility(View.GONE);
				copy_text_layout_line.setVisibility(View.GONE);
				share_list_linearp.setVisibility(View.GONE);
				share_list_linear.setVisibility(View.VISIBLE);
			}
		}
		// The empty listener makes the panel clickable, so taps on it are consumed there and never
		// reach the root view's dismiss-on-touch handler.
		layout_back.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View arg0) {
			}
		});
		finishBtn.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View arg0) {
				dismiss();
			}
		});

	}
	//分享项点击事件
	OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.weixinshare:
				SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
				mController.postShare(contexts, platform, mShareListener);
				Log.e("输出好友分享成功", "------");
				// "myShop" sends the shop statistics call and "myShopCar" sends the car one with
				// forward "2" (friendshare sends "1"). Clearing both statics afterwards keeps a
				// later popup from reporting the same item again.
				if(type != null){
					if(type.equals("myShop")){//是否是店铺分享
						postShopShared(contexts);
						type = null;
						carId = null;
					}else if(type.equals("myShopCar")){//判断是否是车辆分享，将车分享到微信(1：朋友圈，2：微信好友)
						postShopCarShared(carId,"2",contexts);
						type = null;
						carId = null;
					}
				}

				// The analytics social event is recorded on every tap of this entry, including
				// when type is null and no statistics call was sent.
				UMPlatformData wPlatforms = new UMPlatformData(
						UMPlatformData.UMedia.WEIXIN_CIRCLE,"user_id");
				wPlatforms.setGender(GENDER.MALE); // 性别
				wPlatforms.setWeiboId("weixinId");
				MobclickAgent.onSocialEvent(contexts, wPlatforms);
				dismiss();
				break;
			case R.id.friendshare:
				SHARE_MEDIA platform2 = SHARE_MEDIA.WEIXIN_CIRCLE;
				mController.postShare(contexts, platform2, mShareListener);
				Log.e("输出好友分享成功", "------");
				if(type != null){
					if(type.equals("myShop")){//是否是店铺分享
						postShopShared(contexts);
						type = null;
						carId = null;
					}else if(type.equals("myShopCar")){//判断是否是车辆分享，将车分享到微信(1：朋友圈，2：微信好友)
						postShopCarShared(carId,"1",contexts);
						type = null;
						carId = null;
					}
				}

				UMPlatformData platforms = new UMPlatformData(
						UMPlatformData.UMedia.WEIXIN_FRIENDS,"user_id");
				platforms.setGender(GENDER.MALE); // 性别
				platforms.setWeiboId("pengyouquanId");
				MobclickAgent.onSocialEvent(contexts, platforms);
				dismiss();
				break;
			case R.id.weiboshare:
				SHARE_MEDIA media = SHARE_MEDIA.SINA;
				// Shares at once only when Sina is already authenticated; otherwise OAuth runs
				// first and its onComplete posts the share. The shop and car statistics are sent
				// only in the authenticated branch.
				if (OauthHelper.isAuthenticated(contexts, SHARE_MEDIA.SINA)) {
					mController.getConfig().setSsoHandler(new SinaSsoHandler());
					mController.postShare(contexts, SHARE_MEDIA.SINA, mShareListener);
					Log.e("输出好友分享成功", "------");
					if(type != null){
						if(type.equals("myShop")){//是否是店铺分享
							postShopShared(contexts);
							type = null;
							carId = null;
						}else if(type.equals("myShopCar")){//判断是否是车辆分享
							postShopCarShared(carId,"1",contexts);
							type = null;
							carId = null;
						}
					}
				}else {
					mController.doOauthVerify(contexts, SHARE_MEDIA.SINA,
							new UMAuthListener() {

						@Override
						public void onStart(SHARE_MEDIA platform) {
							ToastUtil.showCenter(contexts, "授权开始", Toast.LENGTH_SHORT);
						}

						@Override
						public void onError(SocializeException e, SHARE_MEDIA platform) {
							ToastUtil.showCenter(contexts, "授权错误", Toast.LENGTH_SHORT);
						}

						@Override
						public void onComplete(Bundle value, SHARE_MEDIA platform) {
							UMPlatformData platforms = new UMPlatformData(
									UMPlatformData.UMedia.SINA_WEIBO,"user_id");
							platforms.setGender(GENDER.MALE); // 性别
							platforms.setWeiboId("weiboId");
							MobclickAgent.onSocialEvent(contexts, platforms);
							ToastUtil.showCenter(contexts, "授权完成", Toast.LENGTH_SHORT);

							// The SSO handler is set again before posting, the same as in the
							// authenticated branch.
							mController.getConfig().setSsoHandler(new SinaSsoHandler());
							mController.postShare(contexts, SHARE_MEDIA.SINA, mShareListener);
						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {
							ToastUtil.showCenter(contexts, "授权取消", Toast.LENGTH_SHORT);
						}
					});
				}
				// The popup closes right away, while the OAuth callbacks can still show toasts
				// later through contexts.
				dismiss();
				break;
			case R.id.weixinsharep:
				// The three preview entries hand off to MyCarPreviewActivity instead of posting,
				// and they differ only in shared_type. With carId "42", SHAREDURL is
				// MY_CAR_SHARED_URL + "42" and url also appends
				// "&gfrom=android&isCarView=viewCar&isShare=1". type and carId are not cleared
				// here.
				LogUtils.e("分享="+Constant.MY_CAR_SHARED_URL+carId+"&gfrom=android&isCarView=viewCar&isShare=1");
				contexts.startActivity(new Intent(contexts,MyCarPreviewActivity.class)
				.putExtra("car_id", carId)
				.putExtra("SHAREDURL", Constant.MY_CAR_SHARED_URL+carId)
				.putExtra("url", Constant.MY_CAR_SHARED_URL+carId+"&gfrom=android&isCarView=viewCar&isShare=1")
				.putExtra("car_name", "详情快照")
				.putExtra("shared_type", "weixin"));
				dismiss();
				break;
			case R.id.friendsharep:
				contexts.startActivity(new Intent(contexts,MyCarPreviewActivity.class)
				.putExtra("car_id", carId)
				.putExtra("SHAREDURL", Constant.MY_CAR_SHARED_URL+carId)
				.putExtra("url", Constant.MY_CAR_SHARED_URL+carId+"&gfrom=android&isCarView=viewCar&isShare=1")
				.putExtra("car_name", "详情快照")
				.putExtra("shared_type", "pengyouquan"));
				dismiss();
				break;
			case R.id.weibosharep:
				contexts.startActivity(new Intent(contexts,MyCarPreviewActivity.class)
				.putExtra("car_id", carId)
				.putExtra("SHAREDURL", Constant.MY_CAR_SHARED_URL+carId)
				.putExtra("url", Constant.MY_CAR_SHARED_URL+carId+"&gfrom=android&isCarView=viewCar&isShare=1")
				.putExtra("car_name", "详情快照")
				.putExtra("shared_type", "weibo"));
				dismiss();
				break;
			case R.id.copy_text_layout:
				ClipboardManager copy = (ClipboardManager) contexts.getSystemService(Context.CLIPBOARD_SERVICE);
				if(type.equals("myShop")){//是否是店铺分享
					String shareText = mController.getEntity().getShareContent();
					shareText = shareText.substring(shareText.indexOf("http://"));
					copy.setText(shareText);
				}
				if(type.equals("myShopCar")){
					String shareText = ((MyCarPreviewActivity) contexts).getUrl();
					copy.setText(shareText);
				}
				ToastUtil.showCenter(contexts,"已复制",Toast.LENGTH_SHORT);
				dismiss();
				break;
			case R.id.qr_code_layout:
				// Shows the same link as the copy entry, as a QR code titled with the store name;
				// the car case uses the preview activity's URL and car title.
				if(type.equals("myShop")) {//是否是店铺分享
					String qrshareText = mController.getEntity().getShareContent();
					qrshareText = qrshareText.substring(qrshareText.indexOf("http://"));
					DialogUtils.alertQRCodeDialogs((Activity) contexts, qrshareText, ((MyStoreActivity)contexts).getMyStore().getName());
				}

				if(type.equals("myShopCar")){
					DialogUtils.alertQRCodeDialogsForCarDetail((Activity) contexts, ((MyCarPreviewActivity) contexts).getUrl(), ((MyCarPreviewActivity) contexts).getCarTitle());
				}

				dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 店铺分享统计
	 * 
	 */
	public static void postShopShared(final Context contexts) {
		// Sends a shop share statistics request through a Retrofit-created ShopService; only
		// success is overridden, and it ignores the returned data.
		final ShopService service = RTHttpClient.create(ShopService.class);
		service.postShopShared("", new CallbackSupport<String>(contexts) {
			@Override
			public void success(String data, Response response) {
				
			}
		});
	}

	/**
	 * 车辆分享统计
	 * 
	 */
	public static void postShopCarShared(final String carId,final String forward,final Context contexts) {
		// forward comes from the callers above, "1" or "2" by entry; as with postShopShared, the
		// result is discarded.
		final ShopService service = RTHttpClient.create(ShopService.class);
		service.postShopCarShared("", carId, forward, new CallbackSupport<String>(contexts) {
			@Override
			public void success(String data, Response response) {
				
			}
		});
	}

	//友盟分享出去的接口
	SnsPostListener mShareListener = new SnsPostListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
				SocializeEntity entity) {
			if (stCode == 200) {
				if ("myShop".equals(type)) {//是否是店铺分享
				} else {
				}
			}
		}
	};
}
