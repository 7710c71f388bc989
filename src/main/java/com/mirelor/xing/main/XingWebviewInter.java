package com.mirelor.xing.main;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.mirelor.app.AppContext;
import com.mirelor.user.db.bean.User;

/**
 * 步数设备介绍网页可调用的客户端接口（"dnuApp"）
 */
class XingWebviewInter {

	final Activity activity;
	final Context context;

	XingWebviewInter(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@JavascriptInterface
	public String getToken() {
		User user = ((AppContext) context.getApplicationContext()).getActiveUser();
		if (user != null && user.getAccessToken() != null) {
			return user.getAccessToken();
		}
		return "null";
	}

	@JavascriptInterface
	public void closeWindow() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}
}
