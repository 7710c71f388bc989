/*
 * On click, checks connectivity first: with a network it shows the loading dialog and calls
 * saveIntroduction; without one it only shows a short not-connected toast and sends nothing.
 */
package com.mirelor.doctor.account.main;

import android.view.View;

import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

class NetworkRetryClickListener implements View.OnClickListener {
    final DoctorAccountIntroductionActivity activity;

    NetworkRetryClickListener(DoctorAccountIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.isNetworkConnected()) {
            this.activity.loadingDialog.show(this.activity.context, "");
            this.activity.saveIntroduction();
            return;
        }
        ToastUtils.showToast(this.activity.getBaseContext(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
    }
}
