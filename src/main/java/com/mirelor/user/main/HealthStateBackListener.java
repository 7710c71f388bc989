/*
 * Back-button listener for UserSelectHealthState that records Umeng event c205 and then finishes
 * the activity; the event is sent before finish is called.
 */
package com.mirelor.user.main;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 健康状态返回点击监听器
 */
class HealthStateBackListener implements View.OnClickListener {

    final UserSelectHealthState activity;

    HealthStateBackListener(UserSelectHealthState activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Umeng统计功能：登记关闭。
        MobclickAgent.onEvent(activity.getBaseContext(), "c205");

        // 手动关闭当前Activity
        activity.finish();
    }
}
