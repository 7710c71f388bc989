/*
 * Click handler that asks ModuleRouter to show screen 2211 with the account manager's context,
 * then dismisses its dialog. ShowActivityThenDismissListener does exactly the same.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

import com.mirelor.app.ModuleRouter;

/**
 * 跳转页面并关闭对话框
 */
class ShowActivityDismissListener implements View.OnClickListener {
    private final UserAccountManager manager;
    private final Dialog dialog;

    ShowActivityDismissListener(UserAccountManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ModuleRouter.getInstance(manager.context).showActivity(2211);
        dialog.dismiss();
    }
}
