/*
 * Closes the UserShowBMI screen on click, first recording the analytics event "c203" through
 * MobclickAgent so it is logged before the activity finishes.
 */
package com.mirelor.user.main;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BmiCloseListener implements View.OnClickListener {
    final UserShowBMI activity;

    BmiCloseListener(UserShowBMI activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity.getBaseContext(),"c203");
        activity.finish();
    }
}
