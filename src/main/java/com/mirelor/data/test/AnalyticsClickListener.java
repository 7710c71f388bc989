/*
 * Records a fixed analytics event against the test activity's base context when the view is
 * clicked, and does nothing else.
 */
package com.mirelor.data.test;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AnalyticsClickListener implements View.OnClickListener {

    private final TestActivity activity;

    AnalyticsClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.getBaseContext(), "c218");
    }
}
