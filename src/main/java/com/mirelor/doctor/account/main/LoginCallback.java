/*
 * First stage of handling the login reply. A transport error closes the loading dialog and shows
 * the message, while a reply goes to LoginResponseHandler through ResponseHandler.requestComplete.
 * Both paths skip their UI work when the activity's context is null, and on a reply the dialog
 * stays open here.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class LoginCallback implements DataCallback<JSONObject> {
    final DoctorAccountLoginActivity activity;

    LoginCallback(DoctorAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String err) {
        this.activity.dismissLoadingDialog();
        if (this.activity.context != null) {
            ToastUtils.ToastMessage(this.activity.context, err);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (this.activity.context != null) {
            ResponseHandler.requestComplete(result, new LoginResponseHandler(this));
        }
    }
}
