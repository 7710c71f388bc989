/*
 * Shows or hides UserLoginActivity's login progress dialog in response to posted messages: what 1
 * shows it with the logging-in text, and what 2 closes it.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.R;

class LoginProgressHandler extends Handler {
    final UserLoginActivity activity;

    LoginProgressHandler(UserLoginActivity userLoginActivity) {
        activity = userLoginActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        if (what == 1) {
            // Skips showing when the dialog is already visible or the activity is finishing.
            if (!activity.loadingDialog.isShowing() && !activity.isFinishing())
                activity.loadingDialog.show(activity, activity.getString(R.string.user_logining), false);
        } else if (what == 2) {
            // Nothing is dismissed once the activity is finishing.
            if (!activity.isFinishing()) {
                if (activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
            }
        }
        super.handleMessage(msg);
    }
}
