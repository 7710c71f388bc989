/*
 * A Runnable that appends a prepared log line to a LogView, so the append can be posted to the UI
 * thread.
 */
package com.mirelor.common.logger;

class LogViewAppender implements Runnable {
	LogView view;
	StringBuilder builder;
	
	LogViewAppender(LogView view,StringBuilder builder){
		this.view = view;
		this.builder = builder;
	}
	@Override
	public void run() {
		view.appendToLog(builder.toString());
	}
	
}
