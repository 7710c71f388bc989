/*
 * Click handler that routes to screen 2211 through ModuleRouter with the account manager's
 * context, then dismisses its dialog. It behaves the same as ShowActivityDismissListener.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

import com.mirelor.app.ModuleRouter;

/**
 * 跳转页面并关闭对话框
 */
class ShowActivityThenDismissListener implements View.OnClickListener {
    private final UserAccountManager manager;
    private final Dialog dialog;

    ShowActivityThenDismissListener(UserAccountManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ModuleRouter.getInstance(manager.context).showActivity(2211);
        dialog.dismiss();
    }
}
