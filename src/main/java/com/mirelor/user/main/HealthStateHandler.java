/*
 * Handler owned by UserSelectHealthState that reacts only to message 1. It dismisses the
 * activity's loadingDialog when the dialog exists and is showing; every other message goes
 * straight to the base Handler.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

class HealthStateHandler extends Handler {

    final UserSelectHealthState activity;

    HealthStateHandler(UserSelectHealthState activity) {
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
