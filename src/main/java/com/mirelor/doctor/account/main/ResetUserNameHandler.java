/*
 * Handles message 1 by closing activity.progressDialog, which must already be set when the message
 * arrives; every message then passes to the base Handler.
 */
package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

/**
 * 重设用户名Handler
 *
 */
class ResetUserNameHandler extends Handler {

    final DoctorAccountResetUserNameActivity activity;

    ResetUserNameHandler(DoctorAccountResetUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.progressDialog.dismiss();
                break;
        }
        super.handleMessage(msg);
    }
}
