/*
 * Shows a web page in a WebView whose address is built by formatting a fixed URL template with the
 * active user's access token. The host of that address becomes the home host: links to the same
 * host load in place, and links elsewhere go to another app through ACTION_VIEW. Both the Back key
 * and the title-bar back button go through handleBack, which tries a pending URL and then WebView
 * history before the activity itself closes. A JavaScript interface named "dnuApp" is attached to
 * the WebView and removed again in onDestroy.
 */
package com.mirelor.xing.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.shop.main.data.ShopDataHolder;

import java.util.Locale;

public class ApricotDescActivity extends BaseActivity {

	private final static String TAG = "ApricotDescActivity";

	private Toast toast;

	WebView webView;
	ProgressBar progressBar;
	/**
	 * When set, the next back press only clears this flag and still lets the default back
	 * behaviour run.
	 */
	boolean pendingBack = false;
	/**
	 * The next back press loads this URL instead of moving through history, and the field is
	 * cleared once used.
	 */
	String pendingUrl = null;
	/**
	 * Host of the start URL, compared case-insensitively in shouldOverrideUrlLoading.
	 */
	String homeHost = null;
	/** 当前页面的地址（onPageStarted 时记下），getToken 只交给本服务器的页面 */
	volatile String pageUrl;
	Handler handler = new Handler();

	private ShopDataHolder shopHelper = new ShopDataHolder();

	private void loadUrl(String url) {
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackClick() {
		if (!handleBack()) {
			super.onBackClick();
		}
	}

	final void resetState() {

	}

	/**
	 * Returns true only when it has navigated the page, so callers skip the default close. The
	 * order matters: the pending-back flag wins over a pending URL, which wins over history.
	 */
	private boolean handleBack() {
		boolean handle = false;
		if (pendingBack) {
			pendingBack = false;
		} else if (!StringUtils.isEmpty(pendingUrl)) {
			webView.loadUrl(pendingUrl);
			pendingUrl = null;
			handle = true;
		} else if (webView != null && webView.canGoBack()) {
			webView.goBack();
			handle = true;
		}
		return handle;
	}

	final void callPhone(String phone) {
		Intent call = new Intent();
		call.setAction(Intent.ACTION_CALL);
		call.setData(Uri.parse("tel:" + phone));
		startActivity(call);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apricot_desc_activity);
		this.progressBar = (ProgressBar) findViewById(R.id.progressBar);

		this.webView = (WebView) findViewById(R.id.wv_content);

		if (webView != null) {
			webView.setWebViewClient(webViewClient);
			webView.setWebChromeClient(chromeClient);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setJavaScriptEnabled(true);
		}

		AppContext appContext = (AppContext) getApplicationContext();
		String userToken = appContext.getActiveUser().getAccessToken();
		String url = String.format(Locale.US,
				com.mirelor.user.main.ApiPaths.MIRELOR_APRICOT_URL, userToken);
		// Captured from the formatted start URL before loading, so that link checks compare
		// against it.
		homeHost = Uri.parse(url).getHost();
		webView.loadUrl(url);
		webView.addJavascriptInterface(new XingWebviewInter(this, this), "dnuApp");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The interface is removed and loading stopped before destroy, so the page can no longer
		// call into the activity.
		if (webView != null) {
			webView.stopLoading();
			webView.removeJavascriptInterface("dnuApp");
			webView.destroy();
		}

		if (toast != null) {
			toast.cancel();
		}
	}

	private WebChromeClient chromeClient = new WebChromeClient() {
		public void onReceivedTitle(WebView view, String title) {
			Log.i(TAG, "onReceivedTitle : " + title);
			setTitle(title);
		}

		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar hides. Any lower value shows it and sets the progress, so a new load
			// brings it back.
			if (newProgress == 100) {
				Log.i(TAG, "onProgressChanged: " + newProgress);
				progressBar.setVisibility(View.GONE);// 加载完网页进度条消失

			} else {
				progressBar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
				progressBar.setProgress(newProgress);// 设置进度值
			}
		}
	};

	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			if (homeHost != null && host != null && homeHost.equalsIgnoreCase(host)) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				} catch (ActivityNotFoundException e) {
					Log.w(TAG, "no activity for url: " + url);
				}
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Stored in a volatile field, so the latest started URL is visible to other threads.
			pageUrl = url;
		}

		// 网页加载完成回调
		public void onPageFinished(final WebView view, final String url) {
			Log.i(TAG, "[Finished], url:" + url);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when handleBack navigated the page; otherwise the default key
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && handleBack()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
