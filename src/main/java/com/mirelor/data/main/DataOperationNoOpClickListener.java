/*
 * Dialog button listener whose click handler is empty, so pressing the button has no effect beyond
 * the dialog's own default behaviour.
 */
package com.mirelor.data.main;

import android.content.DialogInterface;

/**
 * 对话框空操作事件
 *
 *
 */

class DataOperationNoOpClickListener implements DialogInterface.OnClickListener {

    final DataOperationActivity activity;

    DataOperationNoOpClickListener(DataOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
