/*
 * Runs doInBackground off the caller's thread, one task after another, and can post a result to
 * onPostExecute on the main thread. execute calls onPreExecute, stores the parameters in the
 * worker and queues the FutureTask in a shared serial executor. That executor hands one task at a
 * time to a pool of 1 to 128 threads with a queue of 10.
 */
package com.mirelor.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 后台任务：doInBackground 在后台线程执行，onPreExecute/onPostExecute 在主线程执行。
 * execute 提交的任务按提交顺序逐个执行。
 *
 * @param <Params>   参数类型
 * @param <Progress> 进度类型
 * @param <Result>   结果类型
 */
public abstract class AsyncTask<Params, Progress, Result> {

    /**
     * Threads beyond the one core thread stop after one idle second.
     */
    private static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(1, 128, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(10), new AsyncTaskThreadFactory());

    private static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 任务执行完毕的回调
     */
    interface FinishCallback {
        void onFinished();
    }

    /**
     * 带参数的任务体
     */
    abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    /**
     * 按顺序逐个执行：前一个完成后才把下一个交给线程池
     */
    private static class SerialExecutor implements Executor, FinishCallback {
        private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        private Runnable active;

        @Override
        public synchronized void execute(Runnable r) {
            // Each task is wrapped together with this executor as its FinishCallback.
            tasks.offer(new FinishingRunnable(this, r));
            // A null active means nothing is running, so the first task starts at once. Later ones
            // wait in the deque.
            if (active == null) {
                onFinished();
            }
        }

        @Override
        public synchronized void onFinished() {
            // Takes the next task or, when the deque is empty, sets active to null, so the next
            // execute starts directly.
            if ((active = tasks.poll()) != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }

    final AtomicBoolean taskInvoked = new AtomicBoolean();

    private final TaskCallable worker;

    private final FutureTask<Object> future;

    @SuppressWarnings("unchecked")
    public AsyncTask() {
        worker = new TaskCallable(this);
        future = new FutureTask<Object>(worker) {
            @Override
            protected void done() {
                // get() rethrows a doInBackground failure as a RuntimeException on the pool
                // thread. An interruption instead restores the thread's interrupt flag.
                try {
                    get();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
                }
            }
        };
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    /**
     * 在主线程调用 onPreExecute 后，把任务放入顺序执行队列
     */
    @SuppressWarnings("unchecked")
    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        // onPreExecute runs on whichever thread calls execute, before the task is queued.
        onPreExecute();
        worker.params = params;
        SERIAL_EXECUTOR.execute(future);
        return this;
    }

    /**
     * 把结果交给主线程的 onPostExecute
     */
    Result postResult(final Result result) {
        // onPostExecute runs later on the main looper. The result is returned to the caller at
        // once.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(result);
            }
        });
        return result;
    }
}
