/*
 * Back-button listener for UserSelectHeightWeight that records Umeng event c201 with the base
 * context and then finishes the activity; the event is sent before finish is called.
 */
package com.mirelor.user.main;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 身高体重返回点击监听器
 */
class HeightWeightBackListener implements View.OnClickListener {

    final UserSelectHeightWeight activity;

    HeightWeightBackListener(UserSelectHeightWeight activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Umeng统计功能：登记关闭。
        MobclickAgent.onEvent(activity.getBaseContext(), "c201");

        // 手动关闭当前Activity。
        activity.finish();
    }
}
