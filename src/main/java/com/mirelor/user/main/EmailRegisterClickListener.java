/*
 * Click listener that forwards every click to the activity's submitEmail and keeps no state
 * besides the activity reference.
 */
package com.mirelor.user.main;

import android.view.View;

/**
 * 邮箱注册点击监听器
 */
class EmailRegisterClickListener implements View.OnClickListener {

    final UserRegisterMoreEmailActivity activity;

    EmailRegisterClickListener(UserRegisterMoreEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitEmail();
    }
}
