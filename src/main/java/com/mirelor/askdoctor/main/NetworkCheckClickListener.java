/*
 * Opens the doctor home for the question's sn and user only when the network is connected, and
 * otherwise shows a not-connected toast. It reads activity.questionDetail at click time, so the
 * detail must already be loaded.
 */
package com.mirelor.askdoctor.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;

class NetworkCheckClickListener implements View.OnClickListener {
    final QuestionDetailActivity activity;

    NetworkCheckClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkConnected(activity.getApplication())) {
            ToastUtils.ToastMessage(activity.getApplication(), activity.getResources().getString(R.string.network_not_connected_tips));
        } else {
            activity.goDoctorHome(activity.questionDetail.getSn(), activity.questionDetail.getUser());
        }
    }
}
