/*
 * Records one fixed analytics event on every click and does nothing else, passing the activity's
 * base context to MobclickAgent.
 */
package com.mirelor.data.test;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 统计用
 *
 */
class AnalyticsOnlyClickListener implements View.OnClickListener {
    final TestActivity activity;

    AnalyticsOnlyClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.getBaseContext(), "c218");
    }
}
