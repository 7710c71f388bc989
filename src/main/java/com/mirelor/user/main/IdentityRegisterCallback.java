/*
 * Handles a registration reply for UserSelectIdentity. Both outcomes first call
 * sendDismissMessage. An error is then toasted, while a reply goes to
 * ResponseHandler.requestComplete with an IdentityUploadListener that reads this callback's
 * activity.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 注册服务器回调类
 */
class IdentityRegisterCallback implements DataCallback<JSONObject> {

    final UserSelectIdentity activity;

    IdentityRegisterCallback(UserSelectIdentity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String errorInfo) {
        activity.sendDismissMessage();
        ToastUtils.ToastMessage(activity.activity, errorInfo);
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.sendDismissMessage();

        ResponseHandler.requestComplete(response, new IdentityUploadListener(this));
    }
}
