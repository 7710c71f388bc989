/*
 * Wraps a Runnable so that an AsyncTask.FinishCallback is told when the Runnable ends.
 */
package com.mirelor.common.utils;

/**
 * 一个任务运行器，在执行完毕后执行回调<br>
 */
class FinishingRunnable implements Runnable {

    /**
     * 任务的回调<br>
     */
    final AsyncTask.FinishCallback callback;
    /**
     * 任务<br>
     */
    final Runnable runnable;

    /**
     * 构造<br>
     *
     * @param callback 任务的回调
     * @param runnable 任务
     */
    FinishingRunnable(AsyncTask.FinishCallback callback, Runnable runnable) {
        this.callback = callback;
        this.runnable = runnable;
    }

    /**
     * 执行<br>
     */
    @Override
    public void run() {
        // The finally block calls onFinished even when the task throws; the exception still
        // propagates.
        try {
            runnable.run();
        } finally {
            callback.onFinished();
        }
    }
}
