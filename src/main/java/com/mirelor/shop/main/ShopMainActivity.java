/*
 * Shows shop web pages in a WebView, starting from the intent's "url" extra or, when that is
 * empty, a default page built from the active user's access token. onCreate wires the WebView to
 * the shop's chrome and page clients and exposes a ShopJsBridge to page scripts. The title-bar
 * back button and the hardware back key both go through goBackInWebView. That method reads
 * skipNextBack and pendingUrl before it falls back to WebView history, so those two fields steer
 * what the next back press does.
 */
package com.mirelor.shop.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;
import com.mirelor.shop.main.data.ShopDataHolder;
import com.mirelor.user.db.bean.User;

import java.util.Locale;

/**
 * 商城主界面类，显示web页面
 */
public class ShopMainActivity extends
		BaseActivity {
	private static final String JS_KEYWORD = "toApp:";

	private static final String TAG = "ShopMainActivity";

	WebView webView;

	com.google.gson.Gson gson;

	Toast toast;

	ProgressBar progressBar;

	boolean isLoading = false;
	/**
	 * 当前页面的地址（onPageStarted 时记下），getToken 只交给本服务器的页面
	 */
	volatile String pageUrl;
	/**
	 * When true, the next back press skips web handling once and leaves through the normal
	 * activity path; goBackInWebView resets it to false.
	 */
	boolean skipNextBack = false;
	/**
	 * URL to load instead of going back on the next back press; it is cleared once used, so only
	 * one press consumes it.
	 */
	String pendingUrl = null;

	// 用于处理将要进行的UI 操作
	Handler handler = new Handler();

	/**
	 *web数据交互接口对象
	 * */
	ShopDataHolder jsHelper = new ShopDataHolder();

	/**
	 * Each helper is built with a reference to this activity.
	 */
	private WebChromeClient chromeClient = new ShopChromeClient(this);

	private WebViewClient webViewClient = new ShopWebViewClient(this);

	private View.OnClickListener clickListener = new ShopClickListener(this);

	private void loadUrl(String url) {
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	/**
	 * 查看是否还可以网页返回。
	 * 如果需要跳过本次返回，则清除该标记并返回false。
     * 否则，如果pendingUrl字符数不为空，则判断为需要进行网页的跳转。
     * 否则，如果webview可以返回上一页，则返回上一页。
	 * 
	 * @return 是否已在网页内处理了返回
	 */
	private boolean goBackInWebView() {
		if (skipNextBack) {
			skipNextBack = false;
			return false;
		}
		// A pending URL takes priority over WebView history; an empty or null value falls through
		// to the history check.
		if (!StringUtils.isEmpty(pendingUrl)) {
			webView.loadUrl(pendingUrl);
			pendingUrl = null;
			return true;
		}
		// If the layout has no web view, or its history is empty, false lets the activity handle
		// the back press itself.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return false;
	}

	final void placeholder() {
	}

	
	@Override
	public void onBackClick() {
		// 需要进行返回操作,如果webview可以返回，则让webview返回
		if (!goBackInWebView()) {
			// 非 webview返回
			super.onBackClick();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		gson = new com.google.gson.Gson();

		this.setContentView(R.layout.shop_main_activity);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		webView = (WebView) this.findViewById(R.id.shop_main_web);

		if (webView != null) {
			webView.setWebViewClient(this.webViewClient);
			webView.setWebChromeClient(this.chromeClient);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setJavaScriptEnabled(true);
		}

		Bundle bundle = this.getIntent().getExtras();
		String url = null;
		if (bundle != null) {
			url = bundle.getString("url");
		}
		// The default URL fills the ShopUrls.Main template with the user's access token and the
		// page name "default.php", so an active user is required here.
		if (StringUtils.isEmpty(url)) {
			// 获取默认地址
			User user = ((AppContext) this.getApplicationContext())
					.getActiveUser();
			url = String.format(Locale.US, com.mirelor.shop.url.ShopUrls.Main, user.getAccessToken(),
					"default.php");
		}
		Log.d(TAG, "url:" + url);
		webView.loadUrl(url);

		// Page scripts reach the bridge object through the name "dnuApp".
		this.webView.addJavascriptInterface(new ShopJsBridge(this,this), "dnuApp");
		
		AppSettings settings=AppSettings.getInstance(getBaseContext());
		// Runs only on the first visit: the hide-shop flag is set and BROADCAST_ACTION_UPDATE_MORE
		// is sent, so later visits skip it.
		if(!settings.getHideShop()){
			settings.setHideShop(true);
			UIBroadcastReceiver.sendBroadcast(this, UIBroadcastReceiver.BROADCAST_ACTION_UPDATE_MORE, null);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// Stops any load still in progress, and cancels the toast so it does not stay on
			// screen after this activity is gone.
			webView.stopLoading();
		}

		if (toast != null) {
			toast.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key when the web view handled it; otherwise the default
		// key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.goBackInWebView()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
