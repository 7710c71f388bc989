/*
 * First stage of a question-list request. isRefresh records which kind of load started it and is
 * read later by QuestionListResponseCallback. Both outcomes clear the fragment's loading flag and
 * send message 0 so the handler ends the pull animation.
 */
package com.mirelor.askdoctor.main;

import android.util.Log;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 请求问题列表的回调
 */
class QuestionListRequestCallback implements DataCallback<JSONObject> {
	
	final QuestionListFragment fragment;
	final boolean isRefresh;
	
	QuestionListRequestCallback(QuestionListFragment fragment, boolean isRefresh) {
		this.fragment = fragment;
		this.isRefresh = isRefresh;
	}
	
	@Override
	public void onError(String err) {
		fragment.loading = false;
		fragment.handler.sendEmptyMessage(0);
		
		ToastUtils.ToastMessage(fragment.appContext, err);
	}
	
	@Override
	public void onSuccess(final JSONObject response) {
		fragment.loading = false;
		fragment.handler.sendEmptyMessage(0);
		
		Log.d(fragment.tag, "suc:" + response);
		// A success is parsed only while the fragment is still attached to an activity, because
		// the next stage reads its views and string resources.
		if (fragment.getActivity() != null) {
			ResponseHandler.requestComplete(response, new QuestionListResponseCallback(this));
		}
	}
	
}
