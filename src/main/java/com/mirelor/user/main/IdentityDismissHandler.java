/*
 * Reacts only to message 1 by dismissing UserSelectIdentity's loadingDialog, and only when the
 * dialog exists and is still showing, so a repeated message 1 does nothing. Other messages pass
 * straight to Handler.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

/**
 * 消除Loading的Handler
 */
class IdentityDismissHandler extends Handler {

    final UserSelectIdentity activity;

    IdentityDismissHandler(UserSelectIdentity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {

            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        }

        super.handleMessage(msg);
    }
}
