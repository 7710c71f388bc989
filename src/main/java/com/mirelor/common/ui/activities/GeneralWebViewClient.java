/*
 * Web view client that records each started URL, handles load errors, and decides how each link is
 * opened. An error about an unsupported scheme hands a URL to downloadFile and closes the
 * activity; any other error blanks the page and shows a retry layout. shouldOverrideUrlLoading
 * returns true on every path, so the WebView never follows a link by itself: each URL goes to the
 * dialer, mail, scanner, video player, login screen, back through loadPage, or is dropped.
 */
package com.mirelor.common.ui.activities;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirelor.R;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.device.DeviceService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class GeneralWebViewClient extends WebViewClient {
	final GeneralWebViewActivity activity;

	GeneralWebViewClient(GeneralWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// pageUrl is updated as soon as a load starts, before the page finishes.
		activity.pageUrl = url;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Log.e("GeneralWebViewActivity", "urls[0] = " + activity.urlHistory[0]);
		Log.e("GeneralWebViewActivity", "urls[1] = " + activity.urlHistory[1]);
		Log.e("GeneralWebViewActivity", "description = " + description);
		Log.e("GeneralWebViewActivity", "errorCode = " + errorCode);
		Log.e("GeneralWebViewActivity", "failingUrl = " + failingUrl);
		
		// The web view is hidden in both error branches.
		activity.webView.setVisibility(View.GONE);

		// -10：不支持的协议，WebViewClient.ERROR_UNSUPPORTED_SCHEME
		// net::ERR_UNKNOWN_URL_SCHEME ：不支持的协议
		if (!TextUtils.isEmpty(description)
				&& (errorCode == ERROR_UNSUPPORTED_SCHEME
						|| "net::ERR_UNKNOWN_URL_SCHEME".equals(description)
						|| description.contains("不支持该协议"))) {
			// A failing http or https URL is downloaded directly; otherwise urlHistory[1] is used,
			// unless it is empty. The activity is finished either way.
			if (failingUrl.startsWith("http")) {
				activity.downloadFile(failingUrl);
			} else {
				if (!TextUtils.isEmpty(activity.urlHistory[1])) {
					activity.downloadFile(activity.urlHistory[1]);
				}
			}
			activity.finish();
		} else {
			// about:blank replaces the error page behind the retry layout. The retry listener
			// keeps failingUrl, so the same address is loaded again.
			activity.webView.loadUrl("about:blank");
			activity.loadFailedLayout.setVisibility(View.VISIBLE);
			activity.reloadText.setOnClickListener(new RetryClickListener(this, failingUrl));
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Everything after the first colon is the number, so tel:123 dials 123.
		if (url.startsWith("tel")) {
			activity.dialPhone(url.substring(url.indexOf(":") + 1));
		} else if (url.startsWith("mailto:")) {
			activity.sendMail(url);
		} else if (url.equals("healthapp://com.example.health/openwith?act=SCAN")) {
			activity.callScanNew();
		} else if (url.startsWith("http")
				&& !url.startsWith("http://www.health-shop.example/v2/shop/go")) {

			try {
				// The video file name is matched in its UTF-8 URL-encoded form, the way it appears
				// in the link. A matching link is never loaded in the web view.
				if (url.contains(URLEncoder
						.encode("健康助手猜一猜.mp4",
								"UTF-8"))) {
					// 设备未拔出时不能播放视频
					if (AppSettings.getInstance(activity).getDeviceState() != DeviceService.DeviceState.NOT_INSERTED.ordinal()) {
						ToastUtils.ToastMessage(activity,
								R.string.watch_guidelines_need_pull_ou);
						return true;
					}
					activity.openVideoPlayer();
					return true;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Login links, such as one ending in /login or containing /login?from=x, are posted to
			// the handler instead of being loaded.
			if (url.endsWith("/login") || url.contains("/login?")) {
				// 登录页面改为打开应用内的登录界面
				activity.handler.post(new LoginRedirectRunnable(this));
			} else {
				activity.loadPage(url);
			}
		} else if (!url.startsWith("healthapp:")
				&& !url.startsWith("http://www.health-shop.example/v2/shop/go")) {
			// Other schemes reach loadPage, while healthapp: links and the fixed shop address are
			// dropped without loading.
			activity.loadPage(url);
		}
		return true;
	}
}
