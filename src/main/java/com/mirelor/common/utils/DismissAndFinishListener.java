/*
 * Click listener that closes a dialog and, when finishOnClick is set, finishes the activity that
 * owns it.
 */
package com.mirelor.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 提示对话框的按钮事件监听器，关闭对话框，并按配置退出activity<br>
 */
final class DismissAndFinishListener implements android.view.View.OnClickListener {
    /**
     * 对话框
     */
    final Dialog dialog;

    /**
     * Activity
     */
    final Activity activity;

    /**
     * 点击后是否退出activity
     */
    final boolean finishOnClick;

    /**
     * 构造
     *
     * @param dialog 对话框
     * @param activity activity
     * @param finishOnClick 点击后是否退出activity
     */
    DismissAndFinishListener(Dialog dialog, Activity activity, boolean finishOnClick) {
        this.dialog = dialog;
        this.activity = activity;
        this.finishOnClick = finishOnClick;
    }

    @SuppressLint("NewApi")
    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Clicks while the dialog is already hidden or the activity is finishing do nothing, so a
        // second tap cannot dismiss or finish twice.
        if (dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
            if (finishOnClick) {
                activity.finish();
            }
        }

    }
}
