/*
 * Dismisses the account manager's loading dialog when a message with what 100 arrives, as
 * BindAccountCallback posts after each response; other codes get default handling.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

/**
 * 关闭加载框的消息处理器
 */
class AccountManagerHandler extends Handler {
    private final UserAccountManager manager;

    AccountManagerHandler(UserAccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            manager.loadingDialog.dismiss();
        }
        super.handleMessage(msg);
    }
}
