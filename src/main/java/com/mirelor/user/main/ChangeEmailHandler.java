/*
 * Dismisses the email screen's loading dialog on message what 100, unless the activity is
 * finishing; other messages get default handling.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

/**
 * 关闭加载框的消息处理器
 */
class ChangeEmailHandler extends Handler {
    private final UserChangeEmail activity;

    ChangeEmailHandler(UserChangeEmail activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100 && !activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }
        super.handleMessage(msg);
    }
}
