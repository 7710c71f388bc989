/*
 * Reacts to any message, whatever its what value, by ending the sync screen. If the activity is
 * still active, it first closes a showing progress dialog and toasts the sync error.
 */
package com.mirelor.main.ui;

import android.os.Handler;
import android.os.Message;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

/**
 * Shows the sync error and closes SyncProgressActivity.
 */
class SyncProgressHandler extends Handler {

    final SyncProgressActivity activity;

    SyncProgressHandler(SyncProgressActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        if (activity.isActive()) {
            //如果是处于活动状态才做响应
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }

            ToastUtils.ToastMessage(activity.getBaseContext(), activity.getString(R.string.sync_event_error));
        }

        // finish() runs even when the activity is inactive, so an inactive screen closes without a
        // dialog change or toast.
        activity.finish();
    }
}
