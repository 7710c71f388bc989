/*
 * Requests a garbage collection run; the runtime treats it only as a hint.
 */
package com.mirelor.common.utils;

/**
 * 界面停止（onStop）时释放内存
 */
public class ResourceCleaner {

    /**
     * 请求回收已不再引用的对象（停止的界面留下的图片、视图等）
     */
    public static void clearManager() {
        System.gc();
    }
}
