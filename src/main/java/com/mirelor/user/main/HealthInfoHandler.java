/*
 * On message what 1, dismisses UserHealthInfo's loading dialog if it exists and is showing; any
 * other message only reaches the base Handler.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

class HealthInfoHandler extends Handler {

    final UserHealthInfo info;

    HealthInfoHandler(UserHealthInfo info) {
        this.info = info;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (info.loadingManager != null && info.loadingManager.isShowing()) {
                info.loadingManager.dismiss();
            }
        }
        super.handleMessage(msg);
    }
}
