/*
 * Passes a successful JSON reply to ResponseHandler.requestComplete with a
 * GuessConfigResultCallback, which keeps a link back here to reach the click listener's Context.
 * Network errors are dropped.
 */
package com.mirelor.data.facade;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;

import org.json.JSONObject;

class GuessRequestCallback implements DataCallback<JSONObject> {
    final GuessClickListener clickListener;

    GuessRequestCallback(GuessClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        ResponseHandler.requestComplete(jsonObject, new GuessConfigResultCallback(this));
    }

    @Override
    public void onError(String s) {

    }
}
