/*
 * Runs background work on the thread that calls run and forwards lifecycle callbacks to the main
 * thread through a Handler. run queues a before message, calls runInBackground, then queues its
 * result, checking the volatile cancelled flag before each stage. The handler switches on arg1 to
 * the matching callback and holds the task only weakly.
 */
package com.mirelor.common.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class HandlerTask<Params, Progress, Result> implements Runnable {

    private final static int TASK_BEFORE_UI = 1;

    private final static int TASK_UPDATE_UI = 2;

    private final static int TASK_RESULT = 3;

    private final static int TASK_CANCEL = 4;

    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread no matter which
     * thread calls run.
     */
    protected HandlerTask<Params, Progress, Result>.TaskHandler handler =
            new TaskHandler(this, Looper.getMainLooper());

    private Params[] params;

    /**
     * Volatile so that a cancel from another thread is seen by run between its stages.
     */
    private volatile boolean cancelled = false;

    public boolean isCanceled() {
        return cancelled;
    }

    public void cancel() {
        if (!cancelled) {
            cancelled = true;
        }
    }

    protected void onPreExecute() {

    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result l) {

    }

    /**
     * Called off the main looper, it posts the value; when the handler calls it back on the main
     * looper, the check returns at once, so the message is not posted again.
     */
    public void onUpdateProgress(Progress value) {
        if (Looper.myLooper() == handler.getLooper()) {
            return;
        }
        Message message = handler.obtainMessage();
        message.arg1 = TASK_UPDATE_UI;
        message.obj = value;
        handler.sendMessage(message);

    }

    public abstract Result runInBackground(Params[] param);

    @Override
    public void run() {
        if (!cancelled) {
            Message message;
            message = handler.obtainMessage();
            message.arg1 = TASK_BEFORE_UI;
            handler.sendMessage(message);
            // Re-checked after the before message is queued, but onPreExecute may still run
            // afterwards on the main thread.
            if (!cancelled) {
                Result result = runInBackground(params);
                if (!cancelled) {
                    message = handler.obtainMessage();
                    message.arg1 = TASK_RESULT;
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }
        }
    }

    private class TaskHandler extends Handler {
        private WeakReference<HandlerTask<Params, Progress, Result>> taskReference;

        public TaskHandler(
                HandlerTask<Params, Progress, Result> task, Looper looper) {
            super(looper);
            this.taskReference = new WeakReference<HandlerTask<Params, Progress, Result>>(
                    task);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message once the task has been garbage collected.
            if (taskReference != null && taskReference.get() != null) {
                switch (msg.arg1) {
                    case TASK_BEFORE_UI:
                        taskReference.get().onPreExecute();
                        break;
                    case TASK_UPDATE_UI:
                        taskReference.get().onUpdateProgress((Progress) msg.obj);
                        break;
                    case TASK_RESULT:
                        taskReference.get().onPostExecute((Result) msg.obj);
                        break;
                    case TASK_CANCEL:
                        taskReference.get().onCancelled((Result) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
