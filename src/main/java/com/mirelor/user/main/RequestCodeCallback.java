/*
 * Handles the reply to a check-code request, and both outcomes send message 1 to the UI handler. A
 * reply goes on to RequestCompleteCallback through ResponseHandler.requestComplete. A network
 * error sets canSendCode back to true and shows the message in a dialog.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.DialogUtils;

import org.json.JSONObject;

class RequestCodeCallback implements DataCallback<JSONObject> {
    final UserCheckCodeActivity activity;

    RequestCodeCallback(UserCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        activity.uiHandler.obtainMessage(1).sendToTarget();
        com.mirelor.common.net.client.ResponseHandler.requestComplete(json, new RequestCompleteCallback(this));
    }

    @Override
    public void onError(String message) {
        activity.canSendCode = true;
        activity.uiHandler.obtainMessage(1).sendToTarget();
        DialogUtils.showDialogTips(activity.activity, message);
    }
}
