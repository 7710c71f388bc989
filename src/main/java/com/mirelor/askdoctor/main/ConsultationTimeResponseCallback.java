/*
 * Second stage of the schedule request. ResponseHandler calls error with a message to toast, or
 * success with the data string. On success the string is parsed, and its data field is cached
 * under the activity's cacheKey before being passed to parseSchedule.
 */
package com.mirelor.askdoctor.main;

import android.text.TextUtils;
import android.view.View;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问诊时间响应结果回调
 */
class ConsultationTimeResponseCallback implements ResponseHandler.ResultCallback {
	
	final ConsultationTimeRequestCallback callback;
	
	ConsultationTimeResponseCallback(ConsultationTimeRequestCallback requestCallback) {
		callback = requestCallback;
	}
	
	@Override
	public void error(int errorCode, String desc) {
		ToastUtils.ToastMessage(callback.activity, desc);
	}
	
	@Override
	public void success(String data) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(data);
		} catch (JSONException e) {
			Logger.printThrowable(e);
			// Unparseable data ends the callback without touching the cache or the no-data tip.
			return;
		}
		
		String dataObject = jsonObject.optString("data");
		// An empty string, an empty array "[]" or an empty object "{}" all count as no schedule;
		// they show the no-data tip and are not cached.
		if (!TextUtils.isEmpty(dataObject) && !"[]".equals(dataObject) && !"{}".equals(dataObject)) {
			callback.activity.cacheManager.writeCacheString(dataObject, callback.activity.cacheKey);
			try {
				callback.activity.parseSchedule(dataObject);
			} catch (JSONException e) {
				Logger.printThrowable(e);
			}
		} else {
			callback.activity.noDataTip.setVisibility(View.VISIBLE);
		}
	}
	
}
