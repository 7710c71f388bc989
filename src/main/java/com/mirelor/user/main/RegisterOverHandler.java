/*
 * Dismisses UserRegisterOverActivity's loadingDialog on message 1 with no null check, so the
 * dialog must be set before message 1 is sent. Other codes pass to Handler.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

/**
 * 接收Message
 */
class RegisterOverHandler extends Handler {

    final UserRegisterOverActivity activity;

    RegisterOverHandler(UserRegisterOverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.loadingDialog.dismiss();
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
