/*
 * Receives the network result of a comment or doctor-answer page request. It ends the
 * pull-to-refresh and clears the loading flag of whichever tab is current. Successful JSON is
 * handed to CommentLoadResponseCallback along with the refresh flag given at construction.
 */
package com.mirelor.askdoctor.main;

import org.json.JSONObject;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

class CommentLoadCallback implements DataCallback<JSONObject> {
    final QuestionDetailActivity activity;
    /**
     * Forwarded unchanged to the adapters' addItems call by the response callback.
     */
    final boolean refresh;

    CommentLoadCallback(QuestionDetailActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onError(String error) {
        ToastUtils.ToastMessage(activity, error);
        activity.listView.onRefreshComplete();

        // Tab "1" is the comment tab and any other value is treated as doctor answers. That branch
        // also sends message 1 so the handler dismisses the loading dialog.
        if (activity.currentTab.equals("1")) {
            activity.commentsLoading = false;
        } else {
            activity.docAnswerLoading = false;
            activity.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onSuccess(JSONObject json) {
        activity.listView.onRefreshComplete();

        if (activity.currentTab.equals("1")) {
            activity.commentsLoading = false;
        } else {
            activity.docAnswerLoading = false;
            activity.handler.sendEmptyMessage(1);
        }

        ResponseHandler.requestComplete(json, new CommentLoadResponseCallback(CommentLoadCallback.this));
    }
}
