/*
 * Handles the confirm button of the delete dialog: it starts the adapter's delete request for the
 * bound comment and then closes the dialog.
 */
package com.mirelor.askdoctor.main.adapter;

import android.app.Dialog;
import android.view.View;

import com.mirelor.askdoctor.main.bean.UserCommentItem;

class DeleteConfirmListener implements View.OnClickListener {

    final UserCommentAdapter adapter;
    final UserCommentItem comment;
    final Dialog dialog;

    DeleteConfirmListener(UserCommentAdapter adapter, UserCommentItem comment, Dialog dialog) {
        this.adapter = adapter;
        this.comment = comment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        adapter.deleteComment(comment);
        // The dialog closes at once. Progress and the outcome are then shown by deleteComment's
        // loading dialog and the response callbacks' toasts.
        dialog.dismiss();
    }
}
