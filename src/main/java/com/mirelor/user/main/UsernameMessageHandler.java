/*
 * Handler for the change-username screen that closes the loading dialog when message 1 arrives.
 * Other messages go on to the base Handler.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

class UsernameMessageHandler extends Handler {
    final UserChangeUsername activity;

    UsernameMessageHandler(UserChangeUsername activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.loadingDialog.dismiss();
        }
        super.handleMessage(msg);
    }
}
