/*
 * Routes the list's two pull gestures to the activity. Pulling down calls loadAttendList(true) and
 * pulling up calls loadAttendList(false); this boolean is the only thing that tells the two
 * requests apart, and how it is used is decided inside loadAttendList.
 */
package com.mirelor.doctor.account.main;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AttendRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final DoctorAccountAttendActivity activity;
    AttendRefreshListener(DoctorAccountAttendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadAttendList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadAttendList(false);
    }
}
