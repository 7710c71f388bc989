/*
 * Handles the response of the request that sends a check code from UserCheckCodeActivity: both
 * outcomes first post message 1 to uiHandler, then either toast the network error or hand the JSON
 * to ResponseHandler, which reports back through CheckCodeSendResultCallback.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class CheckCodeSendCallback implements DataCallback<JSONObject> {

    final UserCheckCodeActivity activity;

    CheckCodeSendCallback(UserCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        // Message 1 is posted before the toast, so it is sent on error just as on success.
        activity.uiHandler.obtainMessage(1).sendToTarget();
        ToastUtils.ToastMessage(activity.activity, msg);
    }

    @Override
    public void onSuccess(JSONObject object) {
        activity.uiHandler.obtainMessage(1).sendToTarget();
        ResponseHandler.requestComplete(object, new CheckCodeSendResultCallback(this));
    }
}
