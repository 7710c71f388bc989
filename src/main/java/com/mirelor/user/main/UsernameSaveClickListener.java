/*
 * Save button for the change-username screen. After validateUsername passes, it takes the instance
 * from LoadingDialog.getInstance() and shows it unless it is already showing or the activity is
 * finishing. It then sends the new name with submitUsername.
 */
package com.mirelor.user.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.ui.views.LoadingDialog;

class UsernameSaveClickListener implements View.OnClickListener {
    final UserChangeUsername activity;

    UsernameSaveClickListener(UserChangeUsername activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.validateUsername()) {
            activity.loadingDialog = LoadingDialog.getInstance();
            if (!activity.loadingDialog.isShowing() && !activity.isFinishing()) {
                activity.loadingDialog.show(activity, activity.getString(R.string.user_changing));
            }
            activity.submitUsername();
        }
    }
}
