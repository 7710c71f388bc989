/*
 * Receives the inviter-list reply for DoctorAccountInvitePersonActivity. Every outcome first sends
 * the dismiss message for the loading dialog; errors are toasted, and replies go with an
 * InvitePersonResponseHandler to ResponseHandler.requestComplete, which fills the list adapter.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class InvitePersonCallback implements DataCallback<JSONObject> {
    final DoctorAccountInvitePersonActivity activity;

    InvitePersonCallback(DoctorAccountInvitePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String err) {
        this.activity.sendDismissMessage();
        ToastUtils.ToastMessage(this.activity.context, err);
    }

    @Override
    public void onSuccess(JSONObject result) {
        this.activity.sendDismissMessage();
        ResponseHandler.requestComplete(result, new InvitePersonResponseHandler(this));
    }
}
