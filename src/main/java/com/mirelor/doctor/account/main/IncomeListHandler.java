package com.mirelor.doctor.account.main;

import android.os.Handler;
import android.os.Message;

/**
 * Closes the loading dialog of the income list once its request has answered (message 1).
 */
class IncomeListHandler extends Handler {

    final DoctorAccountIncomeListActivity activity;

    IncomeListHandler(DoctorAccountIncomeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1 && activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
