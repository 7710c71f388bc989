/*
 * First stage of the profile upload response. Progress is dismissed on both paths and errors
 * become a toast. A JSON response goes through ResponseHandler.requestComplete to
 * SelectIdentityCompleteCallback.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class SelectIdentityResponseCallback implements DataCallback<JSONObject>{
    final ENUserSelectIdentity identity;

    SelectIdentityResponseCallback(ENUserSelectIdentity identity) {
        this.identity = identity;
    }

    @Override
    public void onError(String error) {
        identity.sendDismissMessage();
        ToastUtils.ToastMessage(identity.activity,error);
    }

    @Override
    public void onSuccess(JSONObject object) {
        // Dismissing before completion means the dialog is gone even if the completion step cannot
        // parse the content.
        identity.sendDismissMessage();
        ResponseHandler.requestComplete(object, new SelectIdentityCompleteCallback(this));

    }
}
