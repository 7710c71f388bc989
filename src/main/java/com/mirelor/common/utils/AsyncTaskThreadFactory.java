/*
 * Creates named threads for an executor; each name carries a number from a shared counter.
 */
package com.mirelor.common.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自定义线程
 *
 */
final class AsyncTaskThreadFactory implements ThreadFactory {
	/**
	 * Atomic so concurrent calls never reuse a number.
	 */
	private final AtomicInteger threadNumber = new AtomicInteger(1); // 线程启动数
	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, "AsyncTask #"
				+ threadNumber.getAndIncrement());
	}
}
