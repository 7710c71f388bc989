/*
 * Defers handing one push message string to the PushDispatcher obtained with the activity as
 * context. It runs on whatever thread executes it.
 */
package com.mirelor.main.ui;

import com.mirelor.common.push.PushDispatcher;

class PushDispatchTask implements Runnable {

    final MainActivity activity;
    final String pushMessage;

    PushDispatchTask(MainActivity activity, String pushMessage) {
        this.activity = activity;
        this.pushMessage = pushMessage;
    }
    @Override
    public void run() {
        PushDispatcher.getInstance(activity).dispatch(pushMessage);
    }
}
