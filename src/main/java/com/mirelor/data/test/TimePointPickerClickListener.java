/*
 * Opens a time point picker for the measurement and applies the chosen point back to the result
 * screen.
 */
package com.mirelor.data.test;

import android.view.View;

import com.mirelor.common.ui.views.TimePointPopup;
import com.mirelor.reminder.timepoint.TimePointHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 点击事件选取时间点
 */
class TimePointPickerClickListener implements View.OnClickListener {

    final TestResultActivity activity;

    TimePointPickerClickListener(TestResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.getBaseContext(), "c216");
        // Without an active user nothing opens, because the picker needs the user's serial number
        // twice.
        if (activity.appContext.getActiveUser() != null) {
            // The popup is seeded with the activity's current time point and the user's current
            // one. It is stored in titleBar, replacing any popup made by an earlier click.
            activity.titleBar = new TimePointPopup(activity, activity.timePoint,
                    TimePointHelper.getCurrentTimePoint(activity, activity.appContext.getActiveUser().getSn()),
                    activity.appContext.getActiveUser().getSn(), false, 0L);
            // The listener is attached after construction; it reaches the activity through this
            // listener's package-visible activity field.
            activity.titleBar.setSelectedListener(new TimePointSelectedListener(this));
        }
    }
}
