package com.mirelor.sync;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 同步事件
 * <p>Hands a sync event to every module's onDoSync, and a work event to every module's onDoWorker.
 * The events run one after another on a single background thread, so a module may do network and
 * database work there, and two syncs never overlap.
 */
public class SyncEvents {

    /** 同步与工作事件的后台线程 */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new SyncThreadFactory());

    private SyncEvents() {
    }

    /**
     * 发送同步事件
     *
     * @param context   上下文
     * @param code      同步代码（1 为全部同步）
     * @param sn        用户sn
     * @param checkTime passed on to onDoSync as its first flag
     * @param important passed on to onDoSync as its second flag
     */
    public static void sendSyncEvent(Context context, int code, String sn, boolean checkTime, boolean important) {
        WORKER.execute(new SyncTask(context.getApplicationContext(), code, sn, checkTime, important));
    }

    /**
     * 发送工作事件
     *
     * @param context 上下文
     * @param code    工作代码
     * @param sn      用户sn
     * @param bundle  参数
     */
    public static void sendWorkEvent(Context context, int code, String sn, Bundle bundle) {
        WORKER.execute(new WorkTask(context.getApplicationContext(), code, sn, bundle));
    }
}
