/*
 * Back-button listener for UserSelectIdentity that records Umeng event c194 with the activity's
 * base context and then finishes the activity.
 */
package com.mirelor.user.main;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 选择身份返回键监听器
 */
class IdentityBackListener implements View.OnClickListener {

    final UserSelectIdentity activity;

    IdentityBackListener(UserSelectIdentity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Umeng统计功能：登记关闭。
        MobclickAgent.onEvent(activity.getBaseContext(), "c194");

        activity.finish();
    }
}
