/*
 * Handler for the reset-password screen. Message 1111 dismisses the progress dialog directly, and
 * every message is then passed to the base Handler.
 */
package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

class ResetPasswordHandler extends Handler {

    final DoctorAccountResetPasswordActivity activity;
    ResetPasswordHandler(DoctorAccountResetPasswordActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1111) {
            activity.progressDialog.dismiss();
        }
        super.handleMessage(msg);
    }
}
