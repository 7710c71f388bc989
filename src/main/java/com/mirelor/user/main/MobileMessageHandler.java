/*
 * Message handler for the change-mobile screen. Message 100 closes the loading dialog unless the
 * activity is finishing. Message 200 carries the code string from SmsCodeReader, puts it in the
 * code field, and unregisters the SMS observer so later SMS changes are not read.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

class MobileMessageHandler extends Handler {
    final UserChangeMobile activity;

    MobileMessageHandler(UserChangeMobile activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            if (!activity.isFinishing()) {
                activity.loadingDialog.dismiss();
            }
        } else if (msg.what == 200) {
            String code = (String) msg.obj;
            activity.codeInput.setText(code);
            activity.getContentResolver().unregisterContentObserver(activity.smsObserver);
        }
        super.handleMessage(msg);
    }
}
