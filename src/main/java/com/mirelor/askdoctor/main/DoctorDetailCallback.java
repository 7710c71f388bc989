/*
 * Handles the reply to the doctor detail request for ExpertDoctorDetailActivity. Either outcome
 * first hides the loading indicator. A transport error or a server error message is shown as a
 * toast. A successful payload is parsed, displayed, and written to the activity's cache under
 * cacheKey.
 */
package com.mirelor.askdoctor.main;

import android.util.Log;

import com.google.gson.Gson;
import com.mirelor.askdoctor.main.bean.DoctorDetail;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 专家详情：get_doctor_detail 的结果，显示并按医生缓存
 */
class DoctorDetailCallback implements DataCallback<JSONObject> {

    final ExpertDoctorDetailActivity activity;

    DoctorDetailCallback(ExpertDoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        activity.dismissLoading();
        ToastUtils.ToastMessage(activity, error);
    }

    @Override
    public void onSuccess(JSONObject json) {
        Log.d(ExpertDoctorDetailActivity.TAG, "suc:" + json);
        activity.dismissLoading();
        // ResponseHandler calls back either error, with a code and message, or success, with the
        // response string.
        ResponseHandler.requestComplete(json, new ResponseHandler.ResultCallback() {
            @Override
            public void error(int errorCode, String msg) {
                ToastUtils.ToastMessage(activity, msg);
            }

            @Override
            public void success(String response) {
                activity.doctorDetail = new Gson().fromJson(response, DoctorDetail.class);
                // A null parse result, for example from an empty response, leaves the screen as it
                // was.
                if (activity.doctorDetail != null) {
                    activity.fillDoctorDetail(activity.doctorDetail);
                }
                // The raw string is cached even when parsing gave null, because the write sits
                // outside the check.
                activity.cacheHelper.writeCacheString(response, activity.cacheKey);
            }
        });
    }
}
