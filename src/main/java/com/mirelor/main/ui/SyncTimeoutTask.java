package com.mirelor.main.ui;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Sleeps three minutes, then posts an empty message to the handler.
 */
class SyncTimeoutTask implements Runnable {

    final SyncProgressActivity activity;
    final android.os.Handler handler;

    SyncTimeoutTask(SyncProgressActivity activity, android.os.Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
    /**
     * 3 * 60 * 1000 = 180000 ms. The thread is blocked throughout, so this must not run on the
     * main thread.
     */
    @Override
    public void run() {
        //休眠三分钟
        SystemClock.sleep(3 * 60 * 1000);

        handler.sendEmptyMessage(0);
    }
}
