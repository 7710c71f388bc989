/*
 * Receives the reply to submitting service times: a transport error shows the submit-failure
 * toast, while any reply is only logged under the activity's TAG, with no status check or screen
 * update.
 */
package com.mirelor.doctor.account.main;

import android.util.Log;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

import org.json.JSONObject;

class ServiceTimeCallback implements DataCallback<JSONObject> {
    final DoctorAccountMyServiceActivity activity;

    ServiceTimeCallback(DoctorAccountMyServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String err) {
        ToastUtils.ToastMessage(this.activity, R.string.doctor_account_my_service_time_submit_fail);
    }

    @Override
    public void onSuccess(JSONObject result) {
        Log.i(DoctorAccountMyServiceActivity.TAG, result.toString());
    }
}
