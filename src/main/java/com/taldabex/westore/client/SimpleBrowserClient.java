/*
 * Shows a web page in a WebView that has JavaScript on and caching off; the URL and the first
 * title come from intent extras. initView wires the clients and starts the load. The Chrome client
 * closes the loading dialog and copies page titles into the title bar, and the view client keeps
 * links inside the WebView and shows a retry panel on errors. A JavaScript bridge stores share
 * data in fields, and Back walks the WebView history before the activity closes.
 */
package com.taldabex.westore.client;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.blueware.agent.android.util.OneapmWebViewClient;
import com.taldabex.app.ui.view.ProgressHUD;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.R;
import com.taldabex.westore.BaseTitleActivity;

public class SimpleBrowserClient extends  BaseTitleActivity {

	public static final String ID = "id";
	public static final String TITLE_TEXT = "name";
	public static final String URL = "url";
	@InjectView(R.id.wv_content)
	protected WebView wv_content;
	@InjectView(R.id.order_no_wifi)
	protected LinearLayout no_network;
	@InjectView(R.id.share_button_car_info)
	Button btnShared;
	protected String url,name,title,desc,imgUrl;
	ProgressHUD progressHUD;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_browser_client);
		 GLApplication.getInstance().addActivity(this);
	}

	@Override
	protected void initView() {

		url = getIntent().getStringExtra(URL);
		name = getIntent().getStringExtra("name");
		Log.d(SimpleBrowserClient.class.getName(), String.format("%s[开始加载]", url));
		super.setTitleText(name);
		// Views must be injected before wv_content is used below, or these calls would hit null
		// fields.
		ButterKnife.inject(this, this);
		progressHUD = ProgressHUD.show(this, getResources().getString(R.string.loading), false, null);
		wv_content.setWebChromeClient(new MyClient());
		wv_content.setWebViewClient(new WebClient());
		wv_content.getSettings().setJavaScriptEnabled(true);
		wv_content.getSettings().setAppCacheEnabled(false);
		// With app cache off and LOAD_NO_CACHE, every load goes to the network, including retries.
		wv_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv_content.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条的样式
		wv_content.setHorizontalScrollBarEnabled(false);// 水平不显示小滚动条
		// Registered before loadUrl because a bridge object only becomes visible to scripts on the
		// next page load.
		addJavaScriptInterface(wv_content);
		wv_content.loadUrl(url);
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (wv_content.canGoBack())
					wv_content.goBack();
				else
					finish();
			}
		});
	}

	@OnClick(R.id.btn_suibian)
	void click(){
		no_network.setVisibility(View.GONE);
		wv_content.loadUrl(url);
	}
	
	public void  setOnclickShared(View.OnClickListener onclick){
		btnShared.setVisibility(View.VISIBLE);
		btnShared.setOnClickListener(onclick);
	}
	
	class MyClient extends WebChromeClient{
        @Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Any progress above 12 closes the loading dialog, so it goes away early in the first
			// load.
			if(newProgress>12&&newProgress<=100){
				progressHUD.dismiss();
			}
			super.onProgressChanged(view, newProgress);
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			SimpleBrowserClient.super.setTitleText(title);
			name=title;
		};
	}
	
	class WebClient extends OneapmWebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Dial links go to whatever app handles ACTION_VIEW for the tel: URI, and every other
			// link loads in this WebView. Returning true keeps the WebView from loading the URL a
			// second time by itself.
			if (url.startsWith("tel:")) {
				// 当特定的WebView被数据触发导航到联系人例如手机拨号器
				wv_content.goBack();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}else
				view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Shows the retry panel over the content; only click() hides it again.
			no_network.setVisibility(View.VISIBLE);
		}

		@Override
        public void onPageFinished(WebView view, String url) {
			SimpleBrowserClient.super.setTitleText(view.getTitle());
			name = title;
        }
	}

	final class MyObject implements JsInterface{

		@Override
		@JavascriptInterface
		public void getShareInfo(String title, String desc, String imgUrl) {
			SimpleBrowserClient.this.title=title;
			SimpleBrowserClient.this.desc=desc;
			SimpleBrowserClient.this.imgUrl=imgUrl;
		}
	}

	public void addJavaScriptInterface(WebView webView){
		webView.addJavascriptInterface(new MyObject(),JsInterface.DNAME);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it steps back in the WebView history and closes the activity
		// only when there is no history left.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	        if (wv_content.canGoBack()) { 
	        	wv_content.goBack();
	        } else { 
	        	finish(); 
	        } 
	        return true; 
	    } 
		return super.onKeyDown(keyCode, event);
	}
}
