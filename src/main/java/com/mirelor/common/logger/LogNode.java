package com.mirelor.common.logger;

/**
 * 日志输出的节点
 */
public interface LogNode {

	/**
	 * 日志输出的方法
	 * @param priority 日志级别
	 * @param tag 标记
	 * @param msg 消息
	 * @param tr  异常栈
	 */
	void println(int priority, String tag, String msg, Throwable tr);
}
