/*
 * Handles the guess-ad network reply. On success it passes the JSON to ResponseHandler together
 * with a GuessAdResultCallback that links back to this object. Errors are ignored.
 */
package com.mirelor.main.ui;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;

import org.json.JSONObject;

class GuessAdLoadCallback implements DataCallback<JSONObject> {
    final MainActivity activity;

    GuessAdLoadCallback(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError(String errorMsg) {
    }

    @Override
    public void onSuccess(JSONObject result) {
        ResponseHandler.requestComplete(result, new GuessAdResultCallback(this));
    }
}
