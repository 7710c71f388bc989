/*
 * Receives the parsed outcome of a delete request. On failure it toasts the server's message. On
 * success it removes the comment from the adapter's list, reports the remaining count and
 * refreshes the list.
 */
package com.mirelor.askdoctor.main.adapter;

import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.ToastUtils;

class DeleteCompleteCallback implements ResponseHandler.ResultCallback {

    final DeleteResponseCallback parent;

    DeleteCompleteCallback(DeleteResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int code, String errorMessage) {
        ToastUtils.ToastMessage(parent.adapter.context, errorMessage);
    }

    @Override
    public void success(String message) {
        // Removal uses UserCommentItem equality. Example: with 5 comments, the listener receives
        // 4, and it is called before the list redraws.
        parent.adapter.comments.remove(parent.comment);
        if(parent.adapter.delItemListener != null){
            parent.adapter.delItemListener.onDelSucess(parent.adapter.comments.size());
        }
        parent.adapter.notifyDataSetChanged();
    }
}
