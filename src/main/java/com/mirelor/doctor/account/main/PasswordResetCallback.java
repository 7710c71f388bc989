/*
 * Handles the reply to the password-reset request made from the register activity. Both paths
 * first ask the activity to dismiss its loading dialog; an error is then toasted, while a reply
 * goes to ResponseHandler with a PasswordResetResultCallback.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class PasswordResetCallback implements DataCallback<JSONObject>{

    final DoctorAccountRegisterActivity activity;

    PasswordResetCallback(DoctorAccountRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String m) {
        activity.sendDismissMessage();
        ToastUtils.ToastMessage(activity.context,m);
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.sendDismissMessage();
        ResponseHandler.requestComplete(data, new PasswordResetResultCallback(this));
    }
}
