/*
 * First stage of the patient detail request for DoctorRankingUserActivity. An error closes the
 * loading dialog, shows the message as a toast and logs it. A reply is handed to
 * ResponseHandler.requestComplete with a PatientDetailResponseCallback, which reads patientDid and
 * the activity from this object.
 */
package com.mirelor.doctor.patients.main;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

// 病患详细信息请求回调接口
class PatientDetailCallback implements DataCallback<JSONObject> {

    final String patientDid;
    final DoctorRankingUserActivity activity;

    PatientDetailCallback(DoctorRankingUserActivity activity, String patientDid) {
        this.activity = activity;
        this.patientDid = patientDid;
    }

    @Override
    public void onError(String error) {
        if (activity.loadingDialog != null)
            activity.loadingDialog.dismiss();
        ToastUtils.ToastMessage(activity, error);
        Logger.i("DoctorRankingUser", error);
    }

    @Override
    public void onSuccess(JSONObject result) {

        //处理请求返回的状态
        ResponseHandler.requestComplete(result, new PatientDetailResponseCallback(this));
    }
}
