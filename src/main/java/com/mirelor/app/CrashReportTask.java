/*
 * Runnable that, on run, sends stored crash reports to the server through AppException using the
 * application's base context.
 */
package com.mirelor.app;

/**
 * 错误报告发送线程
 */
class CrashReportTask implements Runnable {
	
	final AppContext appContext;
	
	CrashReportTask(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public void run() {
		AppException.sendCrashReportsToServer(appContext.getBaseContext());
	}
}
