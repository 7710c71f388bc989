/*
 * Receives the network reply to the authentication update. A transport error reports failure
 * through sendUploadResult(false) and shows the error text. A received reply is passed to
 * ResponseHandler.requestComplete together with an AuthenticationUpdateResultCallback that holds
 * this listener, which is how that callback reaches the activity.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class AuthenticationUpdateListener implements DataCallback<JSONObject> {
    final DoctorAccountAuthenticationActivity activity;
    AuthenticationUpdateListener(DoctorAccountAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        activity.sendUploadResult(false);
        ToastUtils.ToastMessage(activity.appContext, error);
    }

    @Override
    public void onSuccess(JSONObject json) {
        ResponseHandler.requestComplete(json, new AuthenticationUpdateResultCallback(this));
    }
}
