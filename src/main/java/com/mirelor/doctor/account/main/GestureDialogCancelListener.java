/*
 * Cancel button of the backup-answer dialog in GestureFragment; it only dismisses the dialog, so
 * no verification request is started.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;

/**
 * 手势设置，输入备份答案对话框取消监听
 *
 */

class GestureDialogCancelListener implements View.OnClickListener {

    final GestureFragment fragment;
    final Dialog dialog;

    GestureDialogCancelListener(GestureFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
