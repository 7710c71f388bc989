/*
 * Receives the unread-message count. After the parent's logging, a positive count sets a badge of
 * 1 on MainActivity's user tab.
 */
package com.mirelor.main.ui;

import com.mirelor.third.im.RongCloudHelper;

/**
 * Sets the badge when the unread count is positive.
 */
class MessageBadgeCallback extends RongCloudHelper.LoggingResultCallback<Integer> {

    final MainActivity activity;

    MessageBadgeCallback(MainActivity activity, RongCloudHelper helper, String label) {
        // LoggingResultCallback is an inner class of RongCloudHelper, so it is built through a
        // helper instance.
        helper.super(label);
        this.activity = activity;
    }
    @Override
    public void onSuccess(Integer result) {
        super.onSuccess(result);
        // Unboxing needs a non-null result; a count of zero or less leaves the badge as it is.
        if (result.intValue() > 0) {
            activity.setBadgeCount(MainActivity.MAIN_INDEX_USER, 1);
        }
    }
}
