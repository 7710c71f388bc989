/*
 * Main-thread handler for the reset-phone screen. Message 100 closes the progress dialog if it is
 * showing, and message 200, sent by PhoneCodeFetchTask, puts the read code into codeInput. Every
 * message is then passed to the base Handler.
 */
package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

class ResetPhoneHandler extends Handler {

    final DoctorAccountResetPhoneNumberActivity activity;

    ResetPhoneHandler(DoctorAccountResetPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 100:
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                break;
            case 200:
                String code = (String) msg.obj;
                activity.codeInput.setText(code);
                break;
        }
        super.handleMessage(msg);
    }
}
