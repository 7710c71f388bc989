/*
 * Handles a submission reply for UserSelectIdentity. An error calls sendDismissMessage and toasts
 * on the application context. A reply goes to ResponseHandler.requestComplete with a
 * RegisterCallback built on this callback; sendDismissMessage is not called on that path here.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 提交数据到远程服务器回调
 */
class IdentitySubmitCallback implements DataCallback<JSONObject> {

    final UserSelectIdentity activity;

    IdentitySubmitCallback(UserSelectIdentity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String errorInfo) {
        activity.sendDismissMessage();
        ToastUtils.ToastMessage(activity.getApplicationContext(), errorInfo);
    }

    @Override
    public void onSuccess(JSONObject response) {
        ResponseHandler.requestComplete(response, new RegisterCallback(this));
    }
}
