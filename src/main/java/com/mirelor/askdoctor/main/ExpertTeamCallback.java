/*
 * Handles one page of the expert team list for ExpertTeamActivity. Whatever the result, isLoading
 * is cleared, the pull-to-refresh animation ends, and the loading dialog is hidden. On success the
 * page is parsed with the activity's Gson, and empty and non-empty pages are then handled
 * differently.
 */
package com.mirelor.askdoctor.main;

import android.util.Log;
import android.view.View;

import com.mirelor.R;
import com.mirelor.askdoctor.main.bean.CooperationDoctorResult;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 专家团队列表请求结果回调
 */
class ExpertTeamCallback implements DataCallback<JSONObject> {

	final ExpertTeamActivity activity;

	ExpertTeamCallback(ExpertTeamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(String err) {
		activity.isLoading = false;
		activity.listView.onRefreshComplete();
		activity.dismissLoading();
		ToastUtils.ToastMessage(activity, err);
	}

	@Override
	public void onSuccess(JSONObject response) {
		activity.isLoading = false;
		activity.listView.onRefreshComplete();
		activity.dismissLoading();
		Log.d(ExpertTeamActivity.TAG, "suc:" + response);
		ResponseHandler.requestComplete(response, new ResponseHandler.ResultCallback() {
			@Override
			public void error(int errorCode, String desc) {
				ToastUtils.ToastMessage(activity, desc);
			}

			@Override
			public void success(String data) {
				CooperationDoctorResult result = activity.gson.fromJson(data, CooperationDoctorResult.class);
				if (result != null) {
					// An empty page with an empty adapter means there are no experts, so the empty
					// tip is shown. With rows already in the adapter, it means paging reached the
					// end.
					if (result.getList().isEmpty()) {
						if (activity.adapter.getCount() == 0) {
							activity.emptyTipView.setVisibility(View.VISIBLE);
						} else {
							ToastUtils.ToastMessage(activity, R.string.no_more_data);
						}
					} else {
						// currentPage becomes 1 only when it was 0 before this page. For example,
						// 0 to 1 clears the old rows and caches this first page, while 1 to 2 just
						// appends. An empty page never advances it.
						activity.currentPage++;
						if (activity.currentPage == 1) {
							activity.adapter.clearData();
							activity.cacheHelper.writeCacheString(data, activity.cacheKey);
						}
						activity.adapter.addDatas(result.getList());
					}
				}
			}
		});
	}
}
