/*
 * Parses the doctor-list payload into a CooperationDoctorResult with the activity's Gson, then
 * updates the adapter, the empty tip and the page counter from it; a null result changes nothing.
 */
package com.mirelor.askdoctor.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.askdoctor.main.bean.CooperationDoctorResult;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

/**
 * 请求合作医生结果响应回调
 */
class CooperationDoctorResponseCallback implements ResponseHandler.ResultCallback {
	
	final CooperationDoctorRequestCallback callback;
	
	CooperationDoctorResponseCallback(CooperationDoctorRequestCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void error(int errorCode, String desc) {
		ToastUtils.ToastMessage(callback.activity, desc);
	}
	
	@Override
	public void success(String data) {
		CooperationDoctorResult result = callback.activity.gson.fromJson(data,
				CooperationDoctorResult.class);
		if (result != null) {
			// An empty list shows the empty tip only when nothing is displayed yet; otherwise it
			// is treated as the end of the data and a no-more-data toast appears.
			if (result.getList().isEmpty()) {
				if (callback.activity.adapter.getCount() == 0) {
					callback.activity.emptyTip.setVisibility(View.VISIBLE);
				} else {
					ToastUtils.ToastMessage(callback.activity, R.string.no_more_data);
				}
			} else {
				// page only advances for non-empty results and is incremented before the check. So
				// it equals 1 exactly when it was 0 before this response, and only then are old
				// rows cleared and the raw data cached.
				callback.activity.page++;
				if (callback.activity.page == 1) {
					callback.activity.adapter.clearData();
					callback.activity.cacheManager.writeCacheString(data, callback.activity.cacheKey);
				}
				callback.activity.adapter.addDatas(result.getList());
			}
		}
	}
	
}
