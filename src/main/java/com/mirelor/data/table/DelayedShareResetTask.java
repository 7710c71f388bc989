/*
 * Sleeps two seconds on its own thread, then clears shareStarted so onDoShare accepts another
 * share.
 */
package com.mirelor.data.table;

import android.os.SystemClock;

class DelayedShareResetTask implements Runnable {
    final DataTableFragment fragment;

    DelayedShareResetTask(DataTableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SystemClock.sleep(2000L);
        fragment.shareStarted = false;
    }
}
