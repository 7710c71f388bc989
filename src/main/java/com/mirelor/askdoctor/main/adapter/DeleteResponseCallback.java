/*
 * Network callback for the comment delete request. Both paths first dismiss the adapter's loading
 * dialog. A transport error is toasted directly. A received JSON body is logged and handed to
 * ResponseHandler.requestComplete, which reports through DeleteCompleteCallback.
 */
package com.mirelor.askdoctor.main.adapter;

import com.mirelor.askdoctor.main.bean.UserCommentItem;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

import org.json.JSONObject;

class DeleteResponseCallback implements DataCallback<JSONObject> {

    final UserCommentAdapter adapter;
    final UserCommentItem comment;

    DeleteResponseCallback(UserCommentAdapter adapter, UserCommentItem comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onError(String message) {
        // progressDialog is non-null here because deleteComment creates it before it sends the
        // request.
        adapter.progressDialog.dismiss();
        ToastUtils.ToastMessage(adapter.context, message);
    }

    @Override
    public void onSuccess(JSONObject t) {
        Logger.d("MoreCommentListAdapter", "suc:" + t);
        adapter.progressDialog.dismiss();
        ResponseHandler.requestComplete(t, new DeleteCompleteCallback(this));
    }
}
