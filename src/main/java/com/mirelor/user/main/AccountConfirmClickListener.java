/*
 * Click handler for a confirm button: it asks the account manager to send a verification email,
 * then dismisses the dialog it was built with.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

/**
 * 确认按钮点击监听器
 */
class AccountConfirmClickListener implements View.OnClickListener {
    private final UserAccountManager manager;
    private final Dialog dialog;

    AccountConfirmClickListener(UserAccountManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        manager.sendEmailVerification();
        dialog.dismiss();
    }
}
