/*
 * Handles the reply to the registration request. An error is toasted and the loading dialog is
 * dismissed. A reply dismisses the dialog and goes to ResponseHandler with a
 * RegisterResultCallback, which opens the next registration step.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class RegisterCallback implements DataCallback<JSONObject> {
    final DoctorAccountRegisterActivity activity;

    RegisterCallback(DoctorAccountRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String m) {
        ToastUtils.ToastMessage(activity, m);
        activity.sendDismissMessage();
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.sendDismissMessage();
        ResponseHandler.requestComplete(data,new RegisterResultCallback(this));
    }
}
