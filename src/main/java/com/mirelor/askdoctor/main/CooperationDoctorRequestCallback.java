/*
 * First stage of the doctor-list request. Both outcomes clear the activity's loading flag, end the
 * pull animation and hide the loading view before anything else. That way the list can be pulled
 * again even if later handling fails. An error is then toasted, while a success is logged and
 * passed to CooperationDoctorResponseCallback.
 */
package com.mirelor.askdoctor.main;

import android.util.Log;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 请求合作医生结果回调
 */
class CooperationDoctorRequestCallback implements DataCallback<JSONObject> {
	
	final CooperationDoctorListActivity activity;
	
	CooperationDoctorRequestCallback(CooperationDoctorListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(String err) {
		activity.loading = false;
		activity.listView.onRefreshComplete();
		activity.hideLoading();
		ToastUtils.ToastMessage(activity, err);
	}
	
	@Override
	public void onSuccess(JSONObject response) {
		activity.loading = false;
		activity.listView.onRefreshComplete();
		activity.hideLoading();
		Log.d(CooperationDoctorListActivity.TAG, "suc:" + response);
		ResponseHandler.requestComplete(response, new CooperationDoctorResponseCallback(this));
	}
	
}
