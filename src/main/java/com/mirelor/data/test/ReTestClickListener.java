/*
 * Logs an analytics event and then asks the activity to show its guess dialog, in that order, on
 * each click.
 */
package com.mirelor.data.test;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 记录统计事件并显示对话框
 *
 */
class ReTestClickListener implements View.OnClickListener {
    final TestActivity activity;

    ReTestClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.getBaseContext(), "c219");
        //画面进度：显示窗口
        activity.showGuessDialog();
    }
}
