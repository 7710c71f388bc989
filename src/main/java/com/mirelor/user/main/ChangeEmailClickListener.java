/*
 * On click, validates the entered email. Only if it is valid does it show the shared loading
 * dialog with the binding text and submit the email.
 */
package com.mirelor.user.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.ui.views.LoadingDialog;

/**
 * 确认按钮点击监听器，触发邮箱绑定验证流程
 */
class ChangeEmailClickListener implements View.OnClickListener {
    private final UserChangeEmail activity;

    ChangeEmailClickListener(UserChangeEmail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateEmail()) {
            activity.loadingDialog = LoadingDialog.getInstance();
            // The dialog is skipped if it is already showing or the activity is finishing, but
            // submitEmail runs either way.
            if (!activity.loadingDialog.isShowing() && !activity.isFinishing()) {
                activity.loadingDialog.show(activity.context, activity.getString(R.string.user_bounding));
            }
            activity.submitEmail();
        }
    }
}
