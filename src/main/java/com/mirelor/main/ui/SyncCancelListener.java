/*
 * When the sync dialog is cancelled, this merges temporary data for the user if skipping was
 * requested; otherwise it starts syncing that user.
 */
package com.mirelor.main.ui;

import android.content.DialogInterface;

import com.mirelor.user.db.bean.User;

class SyncCancelListener implements DialogInterface.OnCancelListener {

    final SyncProgressActivity activity;
    final User user;

    SyncCancelListener(SyncProgressActivity activity, User user) {
        this.activity = activity;
        this.user = user;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.pendingFlag) {
            //如果用户指示挂起同步数据，则启动临时数据合并。
            activity.pendingFlag = false;
            activity.mergeTempData(user);
        } else {
            activity.syncUser(user);
        }
    }
}
