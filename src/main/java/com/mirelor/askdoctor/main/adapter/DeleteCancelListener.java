/*
 * Dismisses the delete confirmation dialog when its cancel button is tapped, leaving the comment
 * list and server untouched.
 */
package com.mirelor.askdoctor.main.adapter;

import android.app.Dialog;
import android.view.View;

class DeleteCancelListener implements View.OnClickListener {

    final UserCommentAdapter adapter;
    final Dialog dialog;

    DeleteCancelListener(UserCommentAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
