/*
 * Handles the user register or update request from UserHealthInfo: a network error calls
 * sendHandlerMessage and toasts, while a response goes through ResponseHandler to
 * UserUpdateResultCallback.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class UserUpdateCallback implements DataCallback<JSONObject> {

    final UserHealthInfo info;

    UserUpdateCallback(UserHealthInfo info) {
        this.info = info;
    }

    @Override
    public void onError(String msg) {
        info.sendHandlerMessage();
        ToastUtils.ToastMessage(info.appContext, msg);
    }

    @Override
    public void onSuccess(JSONObject object) {
        // sendHandlerMessage is not called on this path; UserUpdateResultCallback calls it only on
        // its error branch.
        ResponseHandler.requestComplete(object, new UserUpdateResultCallback(this));
    }
}
