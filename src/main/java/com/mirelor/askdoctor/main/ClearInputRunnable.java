/*
 * Posted by DelayedClearRunnable onto the reply box's UI thread; empties the reply input, then
 * hides the soft keyboard.
 */
package com.mirelor.askdoctor.main;

/**
 * 清空输入框
 */
class ClearInputRunnable implements Runnable {
	
	final DelayedClearRunnable runnable;
	
	ClearInputRunnable(DelayedClearRunnable runnable) {
		this.runnable = runnable;
	}
	
	@Override
	public void run() {
		runnable.textWatcher.activity.replyEdit.setText("");
		runnable.textWatcher.activity.hideSoftInput();
	}
	
}
