package com.mirelor.common.task;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 公用的线程池
 */
public class ThreadPools {

    /**
     * 按提交顺序逐个执行任务的后台线程（如写日志文件）
     */
    public static final Executor SERIAL_EXECUTOR = Executors.newSingleThreadExecutor(new TaskThreadFactory());
}
