/*
 * Click handler that dismisses the dialog it holds and nothing else; the stored account manager is
 * not used.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭按钮点击监听器
 */
class DismissOnClickListener implements View.OnClickListener {
    private final UserAccountManager manager;
    private final Dialog dialog;

    DismissOnClickListener(UserAccountManager manager, Dialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
