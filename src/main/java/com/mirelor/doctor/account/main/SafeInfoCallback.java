/*
 * Receives the safety-information reply requested from the login screen for one user; transport
 * errors only show a toast, and replies go with a SafeInfoResponseHandler to
 * ResponseHandler.requestComplete.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;

class SafeInfoCallback implements DataCallback<JSONObject> {
    final DoctorAccountLoginActivity activity;
    /**
     * The user whose sn tags the stored safety information, fixed when this callback is created.
     */
    final User user;

    SafeInfoCallback(DoctorAccountLoginActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onError(String err) {
        ToastUtils.ToastMessage(this.activity.context, err);
    }

    @Override
    public void onSuccess(JSONObject result) {
        ResponseHandler.requestComplete(result, new SafeInfoResponseHandler(this));
    }
}
