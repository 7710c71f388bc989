/*
 * Handles a server reply for UserSelectHealthState. An error calls notifyRegistered and toasts on
 * the app context. A reply sets isRegistering and is handed to ResponseHandler.requestComplete
 * with a UserInfoParseListener.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 注册请求回调类
 */
class UserLoginCallback implements DataCallback<JSONObject> {

    final UserSelectHealthState activity;

    UserLoginCallback(UserSelectHealthState activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String errorInfo) {
        activity.notifyRegistered();

        ToastUtils.ToastMessage(activity.appContext, errorInfo);
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The flag is set before parsing, so it is already true while UserInfoParseListener runs.
        activity.isRegistering = true;

        ResponseHandler.requestComplete(response, new UserInfoParseListener(this));
    }
}
