/*
 * After the logging base class handles success, the unread count goes to badge 0, which is shown
 * when positive and hidden otherwise.
 */
package com.mirelor.doctor.main.ui;

import com.mirelor.third.im.RongCloudHelper;

class UnreadCountCallback extends RongCloudHelper.LoggingResultCallback<Integer> {
    final DoctorMainActivity activity;

    UnreadCountCallback(DoctorMainActivity activity, RongCloudHelper helper, String logValue) {
        // LoggingResultCallback is an inner class of RongCloudHelper, so it needs an enclosing
        // helper instance.
        helper.super(logValue);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer integer) {
        super.onSuccess(integer);
        activity.setBadgeView(0, integer);
    }

}
