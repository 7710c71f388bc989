/*
 * Background runnable that waits one second and then posts TabHideTask to the ask tab's red-dot
 * view, so the hide runs on the UI thread.
 */
package com.mirelor.askdoctor.main;

import android.os.SystemClock;

class TabHideDelayTask implements Runnable {

    final QuestionTabListener tabListener;

    TabHideDelayTask(QuestionTabListener tabListener) {
        this.tabListener = tabListener;
    }

    @Override
    public void run() {
        SystemClock.sleep(1000);
        tabListener.activity.askRedPoint.post(new TabHideTask(TabHideDelayTask.this));
    }
}
