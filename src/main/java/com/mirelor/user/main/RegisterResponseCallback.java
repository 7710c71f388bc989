/*
 * First stage of the registration response. A network error dismisses progress and shows the error
 * as a toast. A JSON response goes through ResponseHandler.requestComplete to
 * RegisterCompleteCallback, which reaches the identity screen through this object.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class RegisterResponseCallback implements DataCallback<JSONObject>{
    final ENUserSelectIdentity identity;

    RegisterResponseCallback(ENUserSelectIdentity identity) {
        this.identity = identity;
    }

    @Override
    public void onError(String error) {
        identity.sendDismissMessage();
        ToastUtils.ToastMessage(identity.getApplicationContext(),error);
    }

    @Override
    public void onSuccess(JSONObject object) {
        ResponseHandler.requestComplete(object, new RegisterCompleteCallback(this));
    }
}
