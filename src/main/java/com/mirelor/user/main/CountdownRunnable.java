package com.mirelor.user.main;

import android.os.SystemClock;

class CountdownRunnable implements Runnable {
    final AccountSecurityInputCodeActivity activity;

    CountdownRunnable(AccountSecurityInputCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Ticks once a second until the activity's countdown runs out
        while (activity.countdown > 0) {
            SystemClock.sleep(1000L);
            activity.handler.sendEmptyMessage(0);
        }
    }
}
