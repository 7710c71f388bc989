/*
 * Reacts to picture-upload messages for CommentArticleActivity. A what of 1 only dismisses the
 * loading dialog, a what of 2 dismisses it and shows an upload-failure toast, and other codes are
 * ignored.
 */
package com.mirelor.study.act;

import android.os.Handler;
import android.os.Message;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

class CommentUploadHandler extends Handler {
    final CommentArticleActivity activity;

    CommentUploadHandler(CommentArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The dialog is dismissed only while the activity is not finishing and the dialog
                // exists and is showing, so a closing screen or a dialog that is not shown is
                // skipped.
                if (!this.activity.isFinishing() && this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                    return;
                }
                return;
            case 2:
                // Picture upload failed
                if (!this.activity.isFinishing() && this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                }
                ToastUtils.showToast(this.activity.getBaseContext(), R.string.ask_doctor_upload_picture_fail_hint_2, ToastUtils.DNULONG);
                return;
            default:
                return;
        }
    }
}
