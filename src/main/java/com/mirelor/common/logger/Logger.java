/*
 * Sends every log call through one static node chain set by setLogNode, or straight to Logcat when
 * none is set; d, i, e and printThrowable all funnel into println with their priority.
 */
package com.mirelor.common.logger;

import android.util.Log;

/**
 * 日志输出的入口。日志交给 setLogNode 设置的节点链（LogInitializer 设为 Logcat -> 文件）；
 * 未设置时直接输出到 Logcat。
 */
public class Logger {

	private static final String TAG = "Logger";

	private static LogNode sLogNode;

	public static void setLogNode(LogNode node) {
		sLogNode = node;
	}

	public static void println(int priority, String tag, String msg, Throwable tr) {
		if (sLogNode != null) {
			sLogNode.println(priority, tag, msg, tr);
		} else {
			if (tr != null) {
				// Log.println takes no throwable, so the stack trace is appended to the message
				// text instead.
				msg = msg + "\n" + Log.getStackTraceString(tr);
			}
			Log.println(priority, tag, msg == null ? "" : msg);
		}
	}

	public static void d(String tag, String msg) {
		println(Log.DEBUG, tag, msg, null);
	}

	public static void i(String tag, String msg) {
		println(Log.INFO, tag, msg, null);
	}

	public static void e(String tag, String msg) {
		println(Log.ERROR, tag, msg, null);
	}

	/**
	 * 打印异常栈（调试级别，与 printStackTrace 相当；不写入文件日志，
	 * 所以文件节点自身的写入失败不会再次排队写文件）
	 */
	public static void printThrowable(Throwable tr) {
		// A null throwable gives a null message and no trace.
		println(Log.DEBUG, TAG, tr == null ? null : tr.getMessage(), tr);
	}
}
