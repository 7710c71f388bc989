/*
 * Receives the backup-answer verification reply. Both outcomes set result state 99 on the
 * fragment, and a successful reply is then handed to ResponseHandler with a
 * GestureResetResultCallback.
 */
package com.mirelor.doctor.account.main;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;

import org.json.JSONObject;

class GestureVerifyRequestCallback implements DataCallback<JSONObject> {

    final GestureFragment fragment;

    GestureVerifyRequestCallback(GestureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String error) {
        fragment.setResultState(99);
    }

    @Override
    public void onSuccess(JSONObject result) {
        fragment.setResultState(99);

        // The result callback keeps this object so that it can reach fragment and its context.
        ResponseHandler.requestComplete(result, new GestureResetResultCallback(this));
    }
}
