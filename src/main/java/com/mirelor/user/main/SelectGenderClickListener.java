/*
 * Close-button listener for UserSelectGender that records Umeng event c197 and then finishes the
 * activity. It keeps no state beyond the activity reference.
 */
package com.mirelor.user.main;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 选择性别点击监听器
 */
class SelectGenderClickListener implements View.OnClickListener {

    final UserSelectGender activity;

    SelectGenderClickListener(UserSelectGender activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Umeng统计功能：登记关闭。
        MobclickAgent.onEvent(activity.getBaseContext(), "c197");

        // 手动关闭当前Activity。
        activity.finish();
    }
}
