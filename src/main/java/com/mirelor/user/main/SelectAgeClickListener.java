/*
 * Close-button listener for UserSelectAge that records Umeng event c199 and then finishes the
 * activity. It keeps no state beyond the activity reference.
 */
package com.mirelor.user.main;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 选择年龄点击监听器
 */
class SelectAgeClickListener implements View.OnClickListener {

    final UserSelectAge activity;

    SelectAgeClickListener(UserSelectAge activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Umeng统计功能：登记关闭。
        MobclickAgent.onEvent(activity.getBaseContext(), "c199");

        // 手动关闭当前Activity。
        activity.finish();
    }
}
