/*
 * Drives the loading dialog and the resend timer of UserCheckCodeActivity from messages: what 1
 * hides the dialog, what 2 shows it with the binding text, and what 3 resets the timer button.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.R;

class CheckCodeMessageHandler extends Handler {

    final UserCheckCodeActivity activity;

    CheckCodeMessageHandler(UserCheckCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The null check lets these messages arrive before the dialog exists without
                // failing.
                if (activity.loadingDialog != null) {
                    //如果进度条存在，隐藏进度条
                    activity.loadingDialog.dismiss();
                }
                break;
            case 2:
                // Showing is skipped while the activity is finishing, so no dialog is attached to
                // a closing screen.
                if (activity.loadingDialog != null && !activity.isFinishing()) {
                    //如果进度条存在，显示进度条
                    activity.loadingDialog.show(activity.activity, activity.getString(R.string.user_bounding), false);
                }
                break;
            // Case 3 has no break of its own but only falls into the empty default, so nothing
            // else runs.
            case 3:
                //如果收到了按钮计时点击事件，恢复按钮状态
                activity.resetTimerCount();
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
