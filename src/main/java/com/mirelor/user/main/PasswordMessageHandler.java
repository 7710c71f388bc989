/*
 * Handler for the change-password screen that closes the loading dialog on message 1111 unless the
 * activity is finishing. Other messages go on to the base Handler.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

class PasswordMessageHandler extends Handler {
    final UserChangePassword activity;

    PasswordMessageHandler(UserChangePassword activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1111 && !activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }
        super.handleMessage(msg);
    }
}
