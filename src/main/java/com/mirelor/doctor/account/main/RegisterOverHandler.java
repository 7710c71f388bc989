/*
 * Handler for the final registration screen. It acts only on CODE_DIALOG_DISMISS, closing the
 * progress dialog if it is still showing, and passes every message on to the base Handler.
 */
package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

class RegisterOverHandler extends Handler {

    final DoctorAccountRegisterOverActivity activity;

    RegisterOverHandler(DoctorAccountRegisterOverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DoctorAccountRegisterOverActivity.CODE_DIALOG_DISMISS:
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                break;
        }
        super.handleMessage(msg);
    }
}
