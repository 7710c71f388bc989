package com.mirelor.data.test;

import android.view.View;

import com.mirelor.common.ui.views.TimePointPopup;
import com.mirelor.reminder.timepoint.TimePointHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens a time point popup for the current user, preselected with the activity's time point, and
 * routes the popup's selection back into the activity.
 */
class TestCompareTimePointClickListener implements View.OnClickListener {

    final TestCompareActivity activity;

    TestCompareTimePointClickListener(TestCompareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The event is logged before the user check, so it is counted even when no user is active
        // and no popup opens.
        MobclickAgent.onEvent(activity.getBaseContext(), "c216");
        if (activity.appContext.getActiveUser() == null) return;
        // The popup receives both the activity's current choice and the time point computed for
        // this user's serial from the current time.
        activity.timePopup = new TimePointPopup(activity, activity.timePoint,
                TimePointHelper.getCurrentTimePoint(activity, activity.appContext.getActiveUser().getSn()),
                activity.appContext.getActiveUser().getSn(),
                false,
                0L);

        // The popup is kept in timePopup, and the time point chosen in it is handled by
        // TestCompareTimePointSelectedListener.
        activity.timePopup.setSelectedListener(new TestCompareTimePointSelectedListener(this));
    }
}
