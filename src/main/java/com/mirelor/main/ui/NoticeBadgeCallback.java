/*
 * Receives the unread-notice count. After the parent's logging, any positive count puts a badge of
 * 1 on MainActivity's user tab.
 */
package com.mirelor.main.ui;

import com.mirelor.third.im.RongCloudHelper;

/**
 * Sets the badge when the unread count is positive.
 */
class NoticeBadgeCallback extends RongCloudHelper.LoggingResultCallback<Integer> {

    final MainActivity activity;

    NoticeBadgeCallback(MainActivity activity, RongCloudHelper helper, String label) {
        helper.super(label);
        this.activity = activity;
    }
    @Override
    public void onSuccess(Integer result) {
        super.onSuccess(result);
        // A null result throws on unboxing; zero or a negative count changes nothing.
        if (result.intValue() > 0) {
            activity.setBadgeCount(MainActivity.MAIN_INDEX_USER, 1);
        }
    }
}
