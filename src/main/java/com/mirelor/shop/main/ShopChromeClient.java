/*
 * Handles the shop page's JavaScript alerts and its load progress for ShopMainActivity. An alert
 * starting with "toApp:" is parsed with the activity's Gson into ApiClient. A call field opens the
 * dialer; otherwise close, back or url set skipNextBack and pendingUrl for the next back press.
 * Any other alert text shows in a Toast that replaces the previous one.
 */
package com.mirelor.shop.main;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.shop.model.ApiClient;

/**
 * 商城网页的 alert 消息："toApp:" 开头的是页面发给客户端的 JSON（call 拨号，url 0 返回/-1 关闭/其它为返回时打开的地址），
 * 其它的以 Toast 显示；并更新加载进度条
 */
class ShopChromeClient extends WebChromeClient {

	final ShopMainActivity activity;

	ShopChromeClient(ShopMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		Log.d("ShopMainActivity", "onJsAlert:" + message);
		// A null message skips the JSON branch and goes to the Toast branch.
		if (message != null && message.startsWith("toApp:")) {
			message = message.replaceFirst("toApp:", "");
			if (!StringUtils.isEmpty(message)) {
				ApiClient apiClient = null;
				try {
					// Invalid JSON is logged and leaves apiClient null, so nothing else happens.
					apiClient = activity.gson.fromJson(message, ApiClient.class);
				} catch (JsonSyntaxException e) {
					Log.d("ShopMainActivity", "not json: " + message);
				}
				if (apiClient != null) {
					// call is tested before close, back and url. ACTION_DIAL only fills in the
					// number, for example "tel:123", and does not place the call.
					if (apiClient.getCall() != null) {
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + apiClient.getCall()));
						activity.startActivity(intent);
					} else if (apiClient.isClose()) {
						activity.skipNextBack = true;
						activity.pendingUrl = null;
					} else if (apiClient.isBack()) {
						activity.pendingUrl = null;
					} else {
						activity.pendingUrl = apiClient.getUrl();
					}
				}
			}
		} else {
			// Cancelling the earlier Toast keeps quick alerts from queuing up.
			if (activity.toast != null) {
				activity.toast.cancel();
			}
			activity.toast = Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_SHORT);
			activity.toast.show();
		}
		// Confirming and returning true closes the alert without the WebView's own dialog.
		result.confirm();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (activity.progressBar != null) {
			activity.progressBar.setProgress(newProgress);
			// The bar is hidden at 100 and shown below 100.
			activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
		}
		super.onProgressChanged(view, newProgress);
	}
}
