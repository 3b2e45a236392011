/*
 * Shows one web page in a WebView under the base class's title bar, with sharing and native
 * navigation around it. initView builds the address to load from the intent extra and appends an
 * access token for two kinds of page, while ShareUrl keeps the bare extra. WebClient and MyClient
 * follow the load: an error shows the no-network layout, retry reloads, a finished page reveals
 * the share button, and each received title replaces the header. Page script hands share text and
 * image to MyJsObj, and the share button then fills defaults, configures mController and opens the
 * share popup.
 */
package com.taldabex.dealer.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.blueware.agent.android.util.OneapmWebViewClient;
import com.taldabex.app.ui.base.BaseTitleActivity;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.CarDetailWeb;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.dealer.config.Constant;
import com.taldabex.dealer.util.DensityUtils;
import com.taldabex.dealer.util.SharePreferencesUtils;
import com.taldabex.dealer.view.SharedPopupWindow;
import com.taldabex.westore.client.JsInterface;
import com.taldabex.westore.client.SimpleBrowserClient;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class HeadWebBackFinishActivity extends BaseTitleActivity{
	
	public static final String TITLE_TEXT="title";
	
	public static final String SHARED_TITLE = "滚雷进口车";
	
	/**
	 * Key of the intent extra that holds the page address; the extra is required, because initView
	 * calls contains on it and a missing one throws NullPointerException.
	 */
	public static final String URL = "Url";
	/**
	 * Share fields set by page script through getShareInfo, given defaults in checkShareValue and
	 * read by initSocialSDK on every share tap.
	 */
	private String title, desc, imgUrl;
	@InjectView(R.id.wv_content) protected WebView wv_content;
	@InjectView(R.id.order_no_wifi)  protected LinearLayout no_network;
	ProgressHUD progressHUD;
	/**
	 * url is the address that is loaded and reloaded, possibly with the access token; ShareUrl
	 * keeps the bare extra, so shared links never carry the token; name is set only by
	 * onReceivedTitle, so it is still null when initView first sets the header.
	 */
	protected String url,ShareUrl,name;
	SharedPopupWindow menuWindow;
	/**
	 * One share service instance, configured again by initSocialSDK on each share tap and asked in
	 * onActivityResult for sign-in callbacks.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_browser_client);
        GLApplication.getInstance().addActivity(this);
    }
    
    @Override
    protected void initView() {
    	// For an extra such as page/carDetail_a?id=5, url becomes
    	// page/carDetail_a?id=5&accessToken=<token>; because the suffix starts with '&', both
    	// token branches expect the extra to already have a query string.
    	String urls=getIntent().getStringExtra(URL);
    	if(urls.contains("carDetail_a")){
    		this.url=urls+"&accessToken="+SharePreferencesUtils.getAcceToken(this);
    		this.ShareUrl=urls;
    		System.out.println(ShareUrl);
    	}else if(urls.contains("snatchCarDetail")){
    		this.url=urls+"&gfrom=android&isCarView=viewCar&accessToken="+SharePreferencesUtils.getAcceToken(this);
    		this.ShareUrl=urls;
    		System.out.println(ShareUrl);
    	}else{
    		this.url=urls;
    		this.ShareUrl=urls;
    		System.out.println(ShareUrl);
    	}
    	
    	// Injection must come before every use of wv_content and no_network below, which stay null
    	// until this call.
    	ButterKnife.inject(this,this);
    	
    	// Shown once per screen, before loading starts; MyClient.onProgressChanged dismisses it
    	// once progress passes 12.
    	progressHUD=ProgressHUD.show(this, getResources().getString(R.string.loading), false, null);
    	wv_content.getSettings().setJavaScriptEnabled(true);//启用js
    	wv_content.setWebChromeClient(new MyClient());
    	wv_content.setWebViewClient(new WebClient());
    	super.setTitleText(name);
    	title_save.setBackgroundResource(R.mipmap.black_share_ico);
    	wv_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    	wv_content.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    	wv_content.setHorizontalScrollBarEnabled(false);
    	// Page script reaches MyJsObj under the name android, for example android.getShareInfo(t,
    	// d, img).
    	wv_content.addJavascriptInterface(new MyJsObj(), "android");
    	wv_content.loadUrl(url);
    	title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check reads the field url, which is the first address and not the page shown
				// now, so a screen opened on a marked address closes at once, and any other screen
				// steps back until no history is left; onKeyDown applies the same rule.
				if(wv_content.canGoBack()){
					if(url.contains("PYJQJD43")||url.contains("carModelDiff")){
						HeadWebBackFinishActivity.this.finish();
					}else{
						wv_content.goBack();	
					}
				}else{
					HeadWebBackFinishActivity.this.finish();
				}
			}
		});
    }
    
    class WebClient extends OneapmWebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Always returns true, so the WebView never navigates on its own: tel: links go to the
			// system dialer through ACTION_VIEW, and every other link loads into this same view.
			if (url.startsWith("tel:")) {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
			else {
				view.loadUrl(url);
			}
			return true;
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The no-network layout stays visible until click() hides it on retry.
			no_network.setVisibility(View.VISIBLE);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			title_save.setBackgroundResource(R.mipmap.black_share_ico);
			title_save.setVisibility(View.VISIBLE);
			// The share listener is attached only here, after a page has finished loading, and it
			// is set again on every later page.
			title_next.setOnClickListener(onclick);
		}
	}
    
    OnClickListener onclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// checkShareValue must run first, because initSocialSDK copies title and desc into
			// each platform's content; in the other order the first share could carry null text.
			checkShareValue(); // 检查分享资料
			initSocialSDK(); // 配置
			menuWindow = new SharedPopupWindow(HeadWebBackFinishActivity.this,HeadWebBackFinishActivity.this);
			// 显示窗口
			menuWindow.showAtLocation((View) HeadWebBackFinishActivity.this.findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		}
	};

	private void checkShareValue() {
		// One fixed address replaces any text the page supplied with a set title and description;
		// on every other page, each field that DensityUtils.isNotNull rejects falls back to a
		// default text, and page-supplied values are kept.
		if (url.contains("http://mall.autohome.com.cn/c2b/0/index-0-0.html?pvareaid=105518")) {
			title = "滚雷进口车携手汽车之家进入野马定制之旅。";
			desc = "滚雷进口车携手汽车之家进入野马定制之旅。";
		} else {
			title = DensityUtils.isNotNull(title) ? title:"滚雷进口车——来自海外最大的进口车供应商。";
			desc = DensityUtils.isNotNull(desc) ? desc:"滚雷进口车——来自海外最大的进口车供应商。";
		}
	}
    
    /**
	 * 点击分享内容(UI所有显示的分享文件全部来源于此)
	 */
	private void initSocialSDK() {
		final String appID = "YOUR_WEIXIN_APP_ID";
		final String appSecret = "YOUR_WEIXIN_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 设置分享内容
		mController.setShareContent("title，"+ ShareUrl);
		mController.setShareMedia(new UMImage(this, R.drawable.cartype_shared));
		// 微信分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(desc);// 分享内容
		weixinContent.setTitle(title);// 标题
		weixinContent.setTargetUrl(ShareUrl);// 分享内容跳转URL
		// A null or empty imgUrl falls back to the bundled image; the circle and Weibo content
		// below repeat the same rule.
		if (imgUrl != null && !imgUrl.equals("")) {
			weixinContent.setShareImage(new UMImage(this, imgUrl));
		} else {
			weixinContent.setShareImage(new UMImage(this,R.drawable.gunleicar));
		}
		mController.setShareMedia(weixinContent);
		//微信朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(desc);
		circleMedia.setTitle(title);
		if (imgUrl != null && !imgUrl.equals("")) {
			circleMedia.setShareImage(new UMImage(this, imgUrl));
		} else {
			circleMedia.setShareImage(new UMImage(this,R.drawable.gunleicar));
		}
		circleMedia.setTargetUrl(ShareUrl);
		mController.setShareMedia(circleMedia);
		// 新浪微博
		SinaShareContent sinaContent = new SinaShareContent();
		// A space separates only title and desc, so title T, desc D, link L and app name N give "T
		// DLN".
		sinaContent.setShareContent(title + " " + desc + ShareUrl+ getString(R.string.app_name));
		sinaContent.setTargetUrl(ShareUrl);
		sinaContent.setTitle(title);
		if (imgUrl != null && !imgUrl.equals("")) {
			sinaContent.setShareMedia(new UMImage(this, imgUrl));
		} else {
			sinaContent.setShareMedia(new UMImage(this,R.drawable.gunleicar));
		}
		mController.setShareMedia(sinaContent);
	}
    
    @OnClick({R.id.btn_suibian})void click(){
    	// Retry reloads url, the first address with any token, and not the page that failed.
    	no_network.setVisibility(View.GONE);
    	wv_content.loadUrl(url);
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, whether the page steps back or the screen closes;
		// other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(wv_content.canGoBack()){
				if(url.contains("PYJQJD43")||url.contains("carModelDiff")){
					HeadWebBackFinishActivity.this.finish();
				}else{
					wv_content.goBack();	
				}
			}else{
				HeadWebBackFinishActivity.this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// The share service returns the handler registered for this request code, if there is one,
    	// so a sign-in started while sharing can finish; other results pass by.
    	UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
    			requestCode);
    	if (ssoHandler != null) {
    		ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    	}
    }

    class MyClient extends WebChromeClient {
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Values from 13 to 100 dismiss the loading indicator: 10 leaves it showing and 13
			// hides it, and later progress events just dismiss it again.
			if (newProgress > 12 && newProgress <= 100) {
				progressHUD.dismiss();
			}
			super.onProgressChanged(view, newProgress);
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			HeadWebBackFinishActivity.super.setTitleText(title);
			name=title;
		}
		
		// js信息交流
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			Log.i("onJsAlert:", "message:" + message);
			Log.i("onJsAlert:", "result:" + message);
			// The page's script waits until result is answered; OK confirms it and closes the
			// dialog.
			final View windowview = getLayoutInflater().inflate(R.layout.dialog_simple, null);
			TextView dialog_textview = (TextView) windowview.findViewById(R.id.tv_msg);
			
			dialog_textview.setText(message);
			TextView tv_ok = (TextView) windowview.findViewById(R.id.tv_ok);
			final Dialog dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setContentView(windowview);
			tv_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					result.confirm();
					dialog.dismiss();
				}
			});
			// back or a touch outside also answers the alert, so the page's script goes on
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					result.confirm();
				}
			});
			return true;
		}
		
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			Log.i("onJsAlert", "message:" + message);
			Log.i("onJsAlert", "result:" + message);
			// The page's confirm() returns false for the cancel button and true for the other;
			// outside touches are turned off and keylistener swallows back, so only these two
			// buttons answer the page.
			final View windowview = getLayoutInflater().inflate(R.layout.dialog_store_info, null);
			TextView dialog_textview = (TextView) windowview.findViewById(R.id.tv_connect);
			Button cancel_go = (Button) windowview.findViewById(R.id.cancel_go);
			Button sure_go = (Button) windowview.findViewById(R.id.sure_go);
			dialog_textview.setText(message);
			cancel_go.setText("取消");
			sure_go.setText("去登录");
			
			final Dialog dialog = new AlertDialog.Builder(HeadWebBackFinishActivity.this).create();
			dialog.show();
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.getWindow().setContentView(windowview);
			dialog.setCanceledOnTouchOutside(false); //不能手动取消对话窗
			
			dialog.setOnKeyListener(keylistener);
			
			android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.cancel_go:
						result.cancel();
						dialog.dismiss();
						break;
					case R.id.sure_go:
						result.confirm();
						dialog.dismiss();
						break;
					}
				}
			};
			cancel_go.setOnClickListener(listener);
			sure_go.setOnClickListener(listener);
			return true;
		}
	}

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Returns true, consuming the event, for back events with a repeat count of zero;
			// held-key repeats return false and go on to the dialog's own handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}

	};
    
    /**
     * Native methods the page calls through the android interface: one stores share data for the
     * next share tap, and the others open the login, car image and car detail screens.
     */
    final class MyJsObj implements JsInterface {
		@Override
		@JavascriptInterface
		public void getShareInfo(String title, String desc, String imgUrl) {
			Log.d(HeadWebBackFinishActivity.class.getName(),String.format("%n标题=%s%n描述=%s%n图片地址=%s", title, desc,imgUrl));
			// The values are stored as given, even when null or empty; checkShareValue and
			// initSocialSDK supply defaults on the next share tap.
			HeadWebBackFinishActivity.this.title = title;
			HeadWebBackFinishActivity.this.desc = desc;
			HeadWebBackFinishActivity.this.imgUrl = imgUrl;
		}
		@JavascriptInterface
		public void toRegister() {
			HeadWebBackFinishActivity.this.startActivity(new Intent(HeadWebBackFinishActivity.this,LoginActivity.class));
		}
		@JavascriptInterface
		public void goCarImg(String carId, String carName) {
			// With carId 42 the browser gets the extra "url" set to CAR_IMG followed by
			// ?gfrom=android&carId=42.
			startActivity(new Intent(HeadWebBackFinishActivity.this,SimpleBrowserClient.class)
							  .putExtra(
									  "url",
									  String.format("%s?gfrom=android&carId=%s",Constant.CAR_IMG, carId)));
		}
		@JavascriptInterface
		public void toSnatchCarDetail(String carId) {
			// The detail address is CAR_Recommend_Detail with carId appended directly, so 42 gives
			// the base followed by 42; the extra key here is "URL".
			startActivity(new Intent(HeadWebBackFinishActivity.this,CarDetailWeb.class).putExtra("URL",
							String.format("%s%s", Constant.CAR_Recommend_Detail,carId)));
		}
	}
}
