/*
 * First stage of the schedule request. Both outcomes hide the activity's loading indicator first.
 * An error shows its message as a toast. A success is logged and passed to ResponseHandler with a
 * ConsultationTimeResponseCallback, which handles the payload.
 */
package com.mirelor.askdoctor.main;

import android.util.Log;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 问诊时间请求回调
 */
class ConsultationTimeRequestCallback implements DataCallback<JSONObject> {
	
	final ConsultationTimeActivity activity;
	
	ConsultationTimeRequestCallback(ConsultationTimeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(String err) {
		activity.hideLoading();
		ToastUtils.ToastMessage(activity, err);
	}
	
	@Override
	public void onSuccess(JSONObject response) {
		Log.d(ConsultationTimeActivity.TAG, "suc:" + response);
		activity.hideLoading();
		ResponseHandler.requestComplete(response, new ConsultationTimeResponseCallback(this));
	}
	
}
