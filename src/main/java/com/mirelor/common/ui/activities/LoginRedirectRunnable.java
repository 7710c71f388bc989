/*
 * Runnable posted when the web view reaches a login page. It shows the please-login toast and has
 * ModuleRouter, built from the activity's app context, show screen 2201.
 */
package com.mirelor.common.ui.activities;

import com.mirelor.R;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.utils.ToastUtils;

class LoginRedirectRunnable implements Runnable {
	final GeneralWebViewClient client;
	LoginRedirectRunnable(GeneralWebViewClient client) {
		this.client = client;
	}
	@Override
	public void run() {

		ToastUtils.ToastMessage(client.activity,
				R.string.please_login_your_account);
		ModuleRouter.getInstance(client.activity.appContext).showActivity(
				2201);
	}
}
