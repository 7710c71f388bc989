/*
 * Receives a server reply for UserSelectHealthState. On error it calls notifyRegistered and toasts
 * the message. On success it hands the reply to ResponseHandler.requestComplete with a
 * HealthStateUploadListener, which reads this callback's activity.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class HealthStateRegisterCallback implements DataCallback<JSONObject> {

    final UserSelectHealthState activity;

    HealthStateRegisterCallback(UserSelectHealthState activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String errorInfo) {
        activity.notifyRegistered();
        ToastUtils.ToastMessage(activity.activity, errorInfo);
    }

    @Override
    public void onSuccess(JSONObject response) {
        ResponseHandler.requestComplete(response, new HealthStateUploadListener(this));
    }
}
