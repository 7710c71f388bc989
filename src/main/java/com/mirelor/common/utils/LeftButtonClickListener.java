/*
 * Left-button click handler for a dialog: it calls the optional NetworkUtils left-button listener
 * with the clicked view, then dismisses the dialog.
 */
package com.mirelor.common.utils;

import android.app.Dialog;
import android.view.View;

/**
 * 左按钮的事件监听器<br>
 */
final class LeftButtonClickListener implements android.view.View.OnClickListener {
    /**
     * 左按钮监听器
     */
    final NetworkUtils.DialogLeftButtonListener listener;

    /**
     * 对话框
     */
    final Dialog dialog;

    /**
     * 构造
     *
     * @param listener 左按钮监听器
     * @param dialog  对话框
     */
    LeftButtonClickListener(NetworkUtils.DialogLeftButtonListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    /**
     * 点击事件
     * @param v
     */
    public void onClick(View v) {
        if (listener != null) {
            listener.onLeftButtonClick(v);
        }

        // Dismissal happens even with no listener, and only after the callback has returned.
        dialog.dismiss();
    }
}
