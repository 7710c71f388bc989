package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

/**
 * Handler of the account page: what 10 shows the gold count carried in obj.
 */
class MyAccountHandler extends Handler {

    private final UserMyAccount activity;

    MyAccountHandler(UserMyAccount activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == activity.messageWhatGold && msg.obj != null && activity.goldItem != null) {
            activity.goldItem.setSubViewStr(String.valueOf(msg.obj));
        }
        super.handleMessage(msg);
    }
}
