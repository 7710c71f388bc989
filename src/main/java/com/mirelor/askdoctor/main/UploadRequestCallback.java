/*
 * Handles the network result of posting a reply. Either way it sends message 1 so the handler
 * dismisses the loading dialog. Failures show the error as a toast, and successful JSON is handed
 * to UploadResponseCallback.
 */
package com.mirelor.askdoctor.main;

import android.util.Log;

import org.json.JSONObject;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

class UploadRequestCallback implements DataCallback<JSONObject> {
    final QuestionDetailActivity activity;

    UploadRequestCallback(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        ToastUtils.ToastMessage(activity, error);
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(JSONObject jo) {
        Log.d(QuestionDetailActivity.TAG, "suc:" + jo);
        activity.handler.sendEmptyMessage(1);
        ResponseHandler.requestComplete(jo, new UploadResponseCallback(UploadRequestCallback.this));
    }
}
