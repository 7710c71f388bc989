/*
 * Refreshes the physical report list on the UI thread. Message 1 closes the upload dialog if it is
 * open and rereads the user's records flagged "physicalreport" from the database. It then rebinds
 * them to the adapter.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.common.utils.NetworkUtils;

/**
 * Handler of the physical report page: what 1 reloads the list from the database and closes the
 * upload dialog.
 */
class PhysicalReportHandler extends Handler {

    private final UserPhysicalReport activity;

    PhysicalReportHandler(UserPhysicalReport activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && !activity.isFinishing()) {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            activity.physicalReports = activity.userDbManager.queryPicInfoBySNAndFlag(activity.userSn, "physicalreport");
            activity.reportAdapter.setData(activity.physicalReports);
            activity.reportAdapter.notifyDataSetChanged();
            // The row count may have changed, so the list view's height is recomputed from its
            // rows.
            NetworkUtils.setListViewHeightBasedOnChildren(activity.reportListView);
        }
        super.handleMessage(msg);
    }
}
