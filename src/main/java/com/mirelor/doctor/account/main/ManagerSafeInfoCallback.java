/*
 * Receives the safety-information reply for the account manager screen; transport errors only show
 * a toast, and replies go with a ManagerSafeInfoResponseHandler to
 * ResponseHandler.requestComplete.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class ManagerSafeInfoCallback implements DataCallback<JSONObject> {
    final DoctorAccountManagerActivity activity;

    ManagerSafeInfoCallback(DoctorAccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String err) {
        ToastUtils.ToastMessage(this.activity.context, err);
    }

    @Override
    public void onSuccess(JSONObject result) {
        ResponseHandler.requestComplete(result, new ManagerSafeInfoResponseHandler(this));
    }
}
