/*
 * A delayed task holding one push message string, queued 200 ms after the activity sees a
 * pushMessage extra. It hands the message to PushDispatcher.
 */
package com.mirelor.doctor.main.ui;

import com.mirelor.common.push.PushDispatcher;

class PushDispatchRunnable implements Runnable {
    final DoctorMainActivity activity;
    final String pushMessage;

    PushDispatchRunnable(DoctorMainActivity activity, String pushMessage) {
        this.activity = activity;
        this.pushMessage = pushMessage;
    }

    @Override
    public void run() {
        PushDispatcher.getInstance(activity).dispatch(pushMessage);
    }
}
