/*
 * Exposes two methods to the description page's JavaScript. One hands out the signed-in user's
 * access token and the other closes the hosting activity.
 */
package com.mirelor.xing.main;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.ApiBase;
import com.mirelor.user.db.bean.User;

/**
 * 步数设备介绍网页可调用的客户端接口（"dnuApp"）
 */
class XingWebviewInter {

	final ApricotDescActivity activity;
	final Context context;

	XingWebviewInter(ApricotDescActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@JavascriptInterface
	public String getToken() {
		User user = ((AppContext) context.getApplicationContext()).getActiveUser();
		// The token is returned only when a signed-in user has one and the activity's page URL
		// starts with ApiBase.WEB_HOST. In every other case the page receives the four-letter
		// string "null", not a JavaScript null.
		if (user != null && user.getAccessToken() != null && activity.pageUrl != null
				&& activity.pageUrl.startsWith(ApiBase.WEB_HOST)) {
			return user.getAccessToken();
		}
		return "null";
	}

	@JavascriptInterface
	public void closeWindow() {
		// Bridge methods are called on a background thread, not the UI thread, so finish is posted
		// to the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}
}
