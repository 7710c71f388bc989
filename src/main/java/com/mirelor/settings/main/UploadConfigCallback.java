/*
 * Network callback for a glucose unit upload that keeps the unit being sent; a failure toasts the
 * error text, while a result is passed to ResponseHandler with a GlucoseUnitCallback.
 */
package com.mirelor.settings.main;

import android.util.Log;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class UploadConfigCallback implements DataCallback<JSONObject> {
	final SettingsMainActivity mainActivity;
	final Integer unit;
	
	UploadConfigCallback(SettingsMainActivity mainActivity, Integer unit) {
		this.mainActivity = mainActivity;
		this.unit = unit;
	}
	
	@Override
	public void onError(String err) {
		ToastUtils.ToastMessage(mainActivity, err);
	}
	
	@Override
	public void onSuccess(JSONObject result) {
		Log.i("nan", result.toString() + "uploadConfig");
		// The wrapped callback reads this object's unit and activity to apply the change once the
		// response is accepted.
		ResponseHandler.requestComplete(result,
				new GlucoseUnitCallback(this));
	}
}
