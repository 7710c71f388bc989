/*
 * Receives the JSON reply to a request started from AccountSecurityActivity and hides that
 * activity's loading indicator before reacting. An error, or a reply whose "s" field isn't -200,
 * becomes a toast of the error or the "m" field. An "s" of -200 opens route 2243 with the
 * activity's phone number and the bound-phone page type.
 */
package com.mirelor.user.main;

import android.os.Bundle;

import com.mirelor.app.ModuleRouter;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class AccountSecurityCallback implements
		DataCallback<JSONObject> {
	final AccountSecurityActivity activity;
	AccountSecurityCallback(AccountSecurityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(String error) {
		activity.dismissLoading();
		ToastUtils.ToastMessage(activity, error);
	}

	@Override
	public void onSuccess(JSONObject data) {
		// A null reply is ignored and leaves the loading indicator showing.
		if (data != null) {
			int result = data.optInt("s");
			if (result == -200) {
				activity.dismissLoading();
				Bundle mBundle = new Bundle();
				mBundle.putString("typePage", "typeBoundphone");
				mBundle.putString("phoneNumber", activity.phoneNumber);
				mBundle.putString("from", AccountSecurityActivity.class.getSimpleName());
				ModuleRouter.getInstance(activity).showActivity(2243, mBundle);
			} else {
				activity.dismissLoading();
				ToastUtils.ToastMessage(activity, data.optString("m"));
			}
		}	
	}
}
