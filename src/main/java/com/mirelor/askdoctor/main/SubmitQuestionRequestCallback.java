/*
 * First stage of submitting a question. Both outcomes send message 1 so the handler closes the
 * loading dialog, and an error is also toasted. A success sets canSubmit back to true before
 * passing the response to SubmitQuestionResponseCallback.
 */
package com.mirelor.askdoctor.main;

import android.util.Log;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 提问请求结果回调
 */
class SubmitQuestionRequestCallback implements DataCallback<JSONObject> {
	
	final AskQuestionActivity activity;
	
	SubmitQuestionRequestCallback(AskQuestionActivity activity) {this.activity = activity;}
	
	@Override
	public void onError(String err) {
		ToastUtils.ToastMessage(activity, err);
		activity.handler.sendEmptyMessage(1);
	}
	
	@Override
	public void onSuccess(JSONObject response) {
		Log.d(activity.tag, "suc:" + response);
		activity.handler.sendEmptyMessage(1);
		activity.canSubmit = true;
		ResponseHandler.requestComplete(response, new SubmitQuestionResponseCallback(this));
	}
	
}
