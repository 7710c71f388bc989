/*
 * Receives the network reply for a doctor's details on behalf of DoctorInformationActivity. Both
 * outcomes first dismiss the activity's loading indicator. An error string is toasted as-is, and a
 * success is logged and handed to ResponseHandler.requestComplete with a DoctorInfoParseCallback
 * that parses and shows it.
 */
package com.mirelor.askdoctor.main;

import android.util.Log;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class DoctorInfoCallback implements DataCallback<JSONObject> {

    final DoctorInformationActivity activity;

    DoctorInfoCallback(DoctorInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {

        activity.dismissLoading();
        ToastUtils.ToastMessage(activity,error);
    }

    @Override
    public void onSuccess(JSONObject json) {

        Log.d(DoctorInformationActivity.TAG, "suc:" + json);

        activity.dismissLoading();
        ResponseHandler.requestComplete(json, new DoctorInfoParseCallback(this));
    }
}
