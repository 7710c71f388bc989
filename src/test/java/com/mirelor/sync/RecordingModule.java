/*
 * Stands in for an app module in sync tests. Each onDoSync call stores its four arguments as one
 * space-separated string and remembers the calling thread. It also counts down a latch sized to
 * the number of calls expected, so a test can block until they have all arrived.
 */
package com.mirelor.sync;

import com.mirelor.common.module.BaseModule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A module for the tests: notes each sync event it is handed and the thread it came on.
 */
public class RecordingModule extends BaseModule {
    public final List<String> events = new ArrayList<String>();
    public volatile Thread thread;
    private final CountDownLatch latch;

    public RecordingModule(int expected) {
        super("recording", 1);
        latch = new CountDownLatch(expected);
    }

    @Override
    public boolean onDoSync(int type, String sn, boolean checkTime, boolean important) {
        // The list is locked because calls come from the sync thread while the test thread reads
        // it.
        synchronized (events) {
            events.add(type + " " + sn + " " + checkTime + " " + important);
        }
        thread = Thread.currentThread();
        latch.countDown();
        return true;
    }

    /**
     * Returns false if fewer than the expected calls arrive within 10 s.
     */
    public boolean await() throws InterruptedException {
        return latch.await(10, TimeUnit.SECONDS);
    }
}
