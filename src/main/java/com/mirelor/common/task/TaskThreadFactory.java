/*
 * Creates threads named with an increasing number.
 */
package com.mirelor.common.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        // getAndIncrement yields 1, then 2, and so on, even under concurrent calls.
        return new Thread(r, "AsyncTask #" + count.getAndIncrement());
    }
}
