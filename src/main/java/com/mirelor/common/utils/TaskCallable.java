package com.mirelor.common.utils;

import android.os.Process;

/**
 * 任务执行回调
 */
class TaskCallable extends AsyncTask.WorkerCallable {

    /**
     * 当前任务
     */
    final AsyncTask task;

    /**
     * 任务回调
     *
     * @param task 当前任务
     */
    TaskCallable(AsyncTask task){
        this.task = task;
    }

    /**
     * 回调
     *
     * @return 结果 Result
     * @throws Exception 异常
     */
    @Override
    public Object call() throws Exception {
        // The flag is set before the work starts, so it is true even if doInBackground throws. The
        // worker thread then drops to background priority.
        task.taskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return task.postResult(task.doInBackground(params));
    }
}
