/*
 * Shows one treasure item's content page in a WebView and hands the item back to the caller marked
 * as read. onCreate takes a TreasureBean from the "bean" extra and raises its read count if it was
 * unread. It then sets the bean as the result with code 10 before the page loads, so the caller
 * receives it however this screen closes. The "from" extra picks the knowledge or cartoon title,
 * and a TreasureJsBridge is exposed to page scripts as "dnuApp". The share-URL builders fill
 * string-resource templates from the bean.
 */
package com.mirelor.treasure.main;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;
import com.mirelor.treasure.db.bean.TreasureBean;

import java.util.Locale;

/**
 * 资料内容类,显示资料内容,如具体知识内容和漫画内容
 *  
 */
public class TreasureContentActivity extends BaseActivity {

	WebView webView;

	ProgressBar progressBar;

	Handler handler = new Handler();

	private WebChromeClient chromeClient = new TreasureChromeClient(this);

	private WebViewClient webViewClient = new TreasureWebViewClient(this);

	private Bundle extras;

	private String fromSource; 

	TreasureBean bean;

	private void initWebView() {
		// 初始化web页面
		webView = (WebView) this.findViewById(R.id.treasure_content_webview);
		webView.setBackgroundColor(Color.parseColor("#F8F8F8"));

		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);

		// 获取设置
		WebSettings set = webView.getSettings();
		set.setUseWideViewPort(true);
		set.setJavaScriptEnabled(true);
		// The cache mode is fixed once, at setup: offline, cached copies are used even if stale;
		// online, normal HTTP caching applies.
		set.setLoadWithOverviewMode(true);

		// 设置缓存模式
		if (!NetworkUtils.isNetworkConnected(this)) {
			// 没有网络的情况下启用缓存
			set.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			// 启用缓存
			set.setCacheMode(WebSettings.LOAD_DEFAULT);// 启用默认缓存模式
		}
	}

	/**
	 * 打电话
	 * 
	 * @param phoneNum
	 */
	void dialPhone(String phoneNum) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		// ACTION_CALL places the call directly, without the dialer asking first, and needs the
		// CALL_PHONE permission.
		intent.setData(Uri.parse("tel:" + phoneNum));
		startActivity(intent);
	}

	final String buildShareUrl() {
		// Arguments are passed subject first, then id, so the template's placeholders must expect
		// them in that order; without a bean the result is an empty string.
		String url = this.getResources().getString(R.string.treasure_share_url_new);

		if (bean == null)
			return "";

		return String.format(Locale.US, url, bean.getSubject(),
				bean.getId());
	}
	
	final String buildLegacyShareUrl() {
		String url = this.getResources().getString(R.string.treasure_share_url);
		if (bean == null)
			return "";

		// The older template receives only the item id.
		return String.format(Locale.US, url, bean.getId());
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_treasure_content);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);

		initWebView();

		extras = this.getIntent().getExtras();

		// The caller must supply both the extras and a "bean" parcelable, because both are used
		// without null checks.
		bean = extras.getParcelable("bean");
		
		// Only an unread bean is changed, so reopening an item does not count again; for example,
		// read 3 and unread becomes read 4 with isRead true.
		if(!bean.isRead()) {
			bean.setRead(bean.getRead() + 1);
			bean.setIsRead(true);
		}

		extras.putParcelable("bean", bean);
		Intent intent = new Intent();
		intent.putExtras(extras);
		// Result code 10 is the value TreasureMainActivity.onActivityResult checks before
		// refreshing its lists.
		this.setResult(10, intent);

		// The "from" extra must be present; any value other than "knowledge" gives the cartoon
		// title.
		fromSource = extras.getString("from");
		//设置资料子标题
		if (fromSource.equals("knowledge")) {
			this.setTitle(this.getResources().getString(R.string.treasure_knowledge));

		} else {
			this.setTitle(this.getResources().getString(R.string.treasure_cartoon));
		}

		// 加载内容
		webView.loadUrl(String.format(TreasureUrls.TREASURE_CONTENT_NEW, bean.getId()));

		webView.addJavascriptInterface(new TreasureJsBridge(this,this), "dnuApp");
		//显示分享按钮
		updatetitleBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (webView != null) {
			webView.stopLoading();
			// The bridge is removed and the view detached from its parent before destroy; setting
			// webView to null makes the guard skip this on any later call.
			webView.removeJavascriptInterface("dnuApp");
			if (webView.getParent() instanceof ViewGroup) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
			webView.destroy();
			webView = null;
		}
	}
	/**
	 * 设置资料内容页面的分享按钮
	 */
	@SuppressWarnings("deprecation")
	public void updatetitleBar(){
			// Adds the share icon to the title bar; its click goes to ShareClickListener.
			this.setRightIcon(R.string.icon_string_share, new ShareClickListener(this), true);
	}
}
