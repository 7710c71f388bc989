/*
 * Main-thread handler for the My Account screen: a message with what 1 closes the loading dialog
 * when it is showing, and every message also reaches the base Handler.
 */
package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

class MyAccountHandler extends Handler {
    final DoctorAccountMyAccountActivity activity;

    MyAccountHandler(DoctorAccountMyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 1:
                if (this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                }
                break;
        }
        super.handleMessage(msg);
    }
}
