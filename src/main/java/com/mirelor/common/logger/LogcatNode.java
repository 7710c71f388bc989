package com.mirelor.common.logger;

import android.util.Log;

/**
 * 日志在Logcat中输出的方式，
 */
public class LogcatNode implements LogNode {

	/**
	 * 下一个日志节点（为责任链模式）
	 */
	private LogNode next;

	public LogNode getNext() {
		return next;
	}

	@Override
	public void println(int priority, String tag, String msg, Throwable tr) {
		// Logcat gets the message without the stack trace, the next node gets it with the stack trace
		String logcatMsg = msg;
		// Log.println rejects a null message, so logcat gets an empty string instead.
		if (logcatMsg == null) {
			logcatMsg = "";
		}
		if (tr != null) {
			String excStr = Log.getStackTraceString(tr);
			// Only msg gains the stack trace. logcatMsg was copied before this, so logcat shows
			// the message alone.
			msg = msg + "\n" + excStr;
		}
		
		Log.println(priority, tag, logcatMsg);
		
		if (next != null) {
			next.println(priority, tag, msg, tr);
		}
	}

	public void setNext(LogNode node) {
		this.next = node;
	}
}
