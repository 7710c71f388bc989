/*
 * Click handler that dismisses its dialog first and then calls the account manager's clearAll with
 * a null argument.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭对话框并清理账号
 */
class ClearAccountClickListener implements View.OnClickListener {
    private final UserAccountManager manager;
    private final Dialog dialog;

    ClearAccountClickListener(UserAccountManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        manager.clearAll(null);
    }
}
