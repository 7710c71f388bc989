/*
 * Click handler that dismisses its dialog and then asks ModuleRouter to show screen 2210 with the
 * account manager's context. Here dismissal comes before routing, unlike the 2211 listeners.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

import com.mirelor.app.ModuleRouter;

/**
 * 关闭对话框并跳转页面
 */
class ShowActivityDialogListener implements View.OnClickListener {
    private final UserAccountManager manager;
    private final Dialog dialog;

    ShowActivityDialogListener(UserAccountManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ModuleRouter.getInstance(manager.context).showActivity(2210);
    }
}
