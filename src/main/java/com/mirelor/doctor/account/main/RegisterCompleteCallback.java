/*
 * Handles the reply to the final registration request. Both paths first send the dismiss message
 * for the progress dialog; an error is then toasted, while a reply goes to ResponseHandler with a
 * RegisterCompleteResultCallback, which stores and activates the new user.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class RegisterCompleteCallback implements DataCallback<JSONObject> {
    final DoctorAccountRegisterOverActivity activity;

    RegisterCompleteCallback(DoctorAccountRegisterOverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String m) {
        activity.sendDismissMessage();
        ToastUtils.ToastMessage(activity.context, m);
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.sendDismissMessage();
        ResponseHandler.requestComplete(data, new RegisterCompleteResultCallback(this));
    }
}
