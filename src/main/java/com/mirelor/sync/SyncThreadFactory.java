package com.mirelor.sync;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Names the sync worker thread and runs it at background priority.
 */
final class SyncThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(final Runnable r) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                r.run();
            }
        }, "SyncEvents");
        t.setDaemon(true);
        return t;
    }
}
