/*
 * Final stage of submitting a question. An error only toasts the message and leaves the page open.
 * A success broadcasts com.mirelor.after.question with isChange true and refresh_action_from 1 so
 * listening screens can refresh. It then clears the draft stored under cacheKey and finishes the
 * activity.
 */
package com.mirelor.askdoctor.main;

import android.content.Intent;

import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

/**
 * 提问请求响应结果回调
 */
class SubmitQuestionResponseCallback implements ResponseHandler.ResultCallback {
	
	final SubmitQuestionRequestCallback callback;
	
	SubmitQuestionResponseCallback(SubmitQuestionRequestCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void error(int errorCode, String desc) {
		ToastUtils.ToastMessage(callback.activity.getBaseContext(), desc);
	}
	
	@Override
	public void success(String data) {
		Intent intent = new Intent("com.mirelor.after.question");
		intent.putExtra("isChange", true);
		intent.putExtra("refresh_action_from", 1);
		callback.activity.sendBroadcast(intent);
		callback.activity.cacheManager.writeCacheString("", callback.activity.cacheKey);
		callback.activity.finish();
	}
	
}
