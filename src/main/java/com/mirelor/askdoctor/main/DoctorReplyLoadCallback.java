/*
 * Handles the response of a question-detail and doctor-reply request. It clears docAnswerLoading,
 * stops the pull-to-refresh and sends message 1 so the handler dismisses the loading dialog.
 * Successful JSON is passed to DoctorReplyResponseCallback. Unlike CommentLoadCallback, it clears
 * the doctor-answer flag whatever tab is current.
 */
package com.mirelor.askdoctor.main;

import android.util.Log;

import org.json.JSONObject;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

class DoctorReplyLoadCallback implements DataCallback<JSONObject> {
    final QuestionDetailActivity activity;
    final boolean refresh;

    DoctorReplyLoadCallback(QuestionDetailActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onError(String error) {
        activity.docAnswerLoading = false;
        activity.handler.sendEmptyMessage(1);
        activity.listView.onRefreshComplete();
        ToastUtils.ToastMessage(activity, error);
    }

    @Override
    public void onSuccess(JSONObject jo) {
        activity.listView.onRefreshComplete();
        activity.docAnswerLoading = false;
        Log.d(QuestionDetailActivity.TAG, jo.toString());
        activity.handler.sendEmptyMessage(1);
        ResponseHandler.requestComplete(jo, new DoctorReplyResponseCallback(DoctorReplyLoadCallback.this));
    }
}
