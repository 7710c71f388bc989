/*
 * Click handler that only dismisses the dialog it was given; the click does not use the stored
 * account manager.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭按钮监听器
 */
class AccountDismissClickListener implements View.OnClickListener {
    private final UserAccountManager manager;
    private final Dialog dialog;

    AccountDismissClickListener(UserAccountManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
