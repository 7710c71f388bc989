/*
 * Fetches the guess-game configuration. A successful response is handed to the shared response
 * handler, which passes the payload on to GuessConfigResultCallback.
 */
package com.mirelor.data.test;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;

import org.json.JSONObject;

/**
 * 获取猜一猜配置信息回调
 */
class GuessConfigCallback implements DataCallback<JSONObject> {

    /**
     * Package-visible so that the result callback can reach the activity through its parent.
     */
    final TestActivity activity;

    GuessConfigCallback(TestActivity activity) {
        this.activity = activity;
    }

    /**
     * Network errors are ignored, so any previously cached configuration stays as it is.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void onSuccess(JSONObject response) {
        ResponseHandler.requestComplete(response, new GuessConfigResultCallback(this));
    }
}
