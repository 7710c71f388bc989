/*
 * Main-thread handler for the introduction screen: a message with what 1 closes the loading dialog
 * only when it is still showing, so a second such message does nothing, and every message also
 * reaches the base Handler.
 */
package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

class IntroductionHandler extends Handler {
    final DoctorAccountIntroductionActivity activity;

    IntroductionHandler(DoctorAccountIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                    break;
                }
                break;
        }
        super.handleMessage(msg);
    }
}
