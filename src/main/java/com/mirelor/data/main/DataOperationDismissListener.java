/*
 * Hides the activity's soft keyboard each time the attached dialog is dismissed, whether that
 * comes from a button, the back key or an outside touch.
 */
package com.mirelor.data.main;

import android.content.DialogInterface;

/**
 * 对话框取消事件
 *
 *
 */
class DataOperationDismissListener implements DialogInterface.OnDismissListener {

    final DataOperationActivity activity;

    DataOperationDismissListener(DataOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.hideSoftInput();
    }
}
