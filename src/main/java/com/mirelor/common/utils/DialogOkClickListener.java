/*
 * Closes a dialog from its confirm button: each click first runs the optional OkListener callback,
 * then dismisses the dialog.
 */
package com.mirelor.common.utils;

import android.app.Dialog;
import android.view.View;

/**
 * Description ：提示信息对话框【确定】按钮的监听处理
 */
final class DialogOkClickListener implements View.OnClickListener{
    final DialogUtils.OkListener listener;
    final Dialog dialog;

    DialogOkClickListener(DialogUtils.OkListener l, Dialog d) {
        listener = l;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.okListener();
        }
        // Dismissal happens even when no listener was given.
        dialog.dismiss();
    }
}
