/*
 * Click handler that only dismisses its dialog; the click does not use the stored account manager.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

/**
 * 取消关闭对话框
 */
class CancelDialogListener implements View.OnClickListener {
    private final UserAccountManager manager;
    private final Dialog dialog;

    CancelDialogListener(UserAccountManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
