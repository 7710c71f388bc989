/*
 * Handles the reply to a comment submission from CommentArticleActivity. An error is toasted and
 * the loading dialog is dismissed. A status of -200 marks the web content for refresh and, when a
 * source activity was given, finishes the comment screen with a result.
 */
package com.mirelor.study.act;

import android.app.Activity;
import android.content.Context;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class CommentSubmitCallback implements DataCallback<JSONObject> {
    final CommentArticleActivity activity;
    final Activity sourceActivity;
    final Context context;

    CommentSubmitCallback(CommentArticleActivity activity, Activity sourceActivity, Context context) {
        this.activity = activity;
        this.sourceActivity = sourceActivity;
        this.context = context;
    }

    @Override
    public void onError(String message) {
        ToastUtils.ToastMessage(this.context, message);
        this.activity.dismissLoading();
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result.has("s") && result.optInt("s") == -200) {
            this.activity.refreshWeb = true;
            if (this.sourceActivity != null) {
                this.activity.finishWithResult();
            }
        }
        // The dialog is dismissed on every success path, and any "m" message is toasted whether or
        // not the status was -200.
        this.activity.dismissLoading();
        if (result.has("m")) {
            ToastUtils.ToastMessage(this.context, result.optString("m"));
        }
    }
}
