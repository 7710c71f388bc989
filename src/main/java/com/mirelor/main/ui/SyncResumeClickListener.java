/*
 * Resume button. It clears pendingFlag before dismissing, so a dismiss listener that reads the
 * flag, such as SyncDismissListener, takes the syncUser path.
 */
package com.mirelor.main.ui;

import android.app.Dialog;
import android.view.View;

class SyncResumeClickListener implements View.OnClickListener {

    final SyncProgressActivity activity;
    final Dialog dialog;

    SyncResumeClickListener(SyncProgressActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        activity.pendingFlag = false;
        dialog.dismiss();
    }
}
