/*
 * Reacts on the question detail screen to messages 1 and 2. Message 1 dismisses the loading
 * dialog; message 2 dismisses it and shows the upload-failure toast. Any other value is ignored.
 */
package com.mirelor.doctor.patients.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

class QuestionDetailHandler extends Handler {
    final DoctorQuestionDetailActivity activity;

    QuestionDetailHandler(DoctorQuestionDetailActivity doctorQuestionDetailActivity) {
        this.activity = doctorQuestionDetailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The dialog is dismissed only when it exists, is showing and the activity is not
                // finishing; otherwise the message does nothing.
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing() && !this.activity.isFinishing()) {
                    this.activity.loadingDialog.dismiss();
                    return;
                }
                return;
            case 2:
                // Same three conditions as case 1 in negated form; the toast below shows even when
                // the dialog is left alone.
                if (!(this.activity.isFinishing() || this.activity.loadingDialog == null || !this.activity.loadingDialog.isShowing())) {
                    this.activity.loadingDialog.dismiss();
                }
                ToastUtils.showToast(this.activity.getBaseContext(), R.string.ask_doctor_upload_picture_fail_hint, ToastUtils.DNULONG);
                return;
            default:
                return;
        }
    }
}
