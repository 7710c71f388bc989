/*
 * Applies UI updates that the callbacks post as message codes. Code 0 ends pull-to-refresh, 1
 * dismisses the loading dialog, 2 dismisses it and shows an upload-failure toast, and 3 installs
 * the scroll listener. The load and upload callbacks send 1 after a response, and the upload
 * result callback sends 2 for each picture that failed.
 */
package com.mirelor.askdoctor.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

class QuestionDetailHandler extends Handler {
    final QuestionDetailActivity activity;

    QuestionDetailHandler(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0://停止下拉刷新
                if (activity.listView != null) {
                    activity.listView.onRefreshComplete();
                }
                break;
            case 1:
                // Code 1 also skips the dismiss while the activity is finishing, a check that code
                // 2 does not make.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing() && !activity.isFinishing()) {
                    activity.loadingDialog.dismiss();
                }
                break;
            case 2:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                ToastUtils.ToastMessage(activity.getBaseContext(), R.string.ask_doctor_upload_picture_fail_hint_2);
                break;
            case 3:
                activity.setScrollListener();
                break;
        }
        super.handleMessage(msg);
    }
}
