/*
 * Main-thread handler for the login screen: a CODE_DIALOG_DISMISS message closes the loading
 * dialog only if it is still showing, and every message also reaches the base Handler.
 */
package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
    final DoctorAccountLoginActivity activity;

    LoginHandler(DoctorAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case DoctorAccountLoginActivity.CODE_DIALOG_DISMISS:
                if (this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                }
                break;
        }
        super.handleMessage(msg);
    }
}
