/*
 * Skip button. It sets pendingFlag before dismissing, so a listener that reads the flag, such as
 * SyncDismissListener, merges temporary data instead of syncing.
 */
package com.mirelor.main.ui;

import android.app.Dialog;
import android.view.View;

class SyncSkipClickListener implements View.OnClickListener {

    final SyncProgressActivity activity;
    final Dialog dialog;

    SyncSkipClickListener(SyncProgressActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        activity.pendingFlag = true;        //启用挂起同步模式。

        dialog.dismiss();
    }
}
