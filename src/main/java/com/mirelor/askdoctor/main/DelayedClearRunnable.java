/*
 * Run on a plain thread by DescriptionTextWatcher; it posts ClearInputRunnable to the reply box
 * after 10 ms so the clearing runs on the UI thread.
 */
package com.mirelor.askdoctor.main;

/**
 * 延时清空输入框
 */
class DelayedClearRunnable implements Runnable{

	final DescriptionTextWatcher textWatcher;
	
	DelayedClearRunnable(DescriptionTextWatcher textWatcher) {
		this.textWatcher = textWatcher;
	}
	
	@Override
	public void run() {
		textWatcher.activity.replyEdit.postDelayed(new ClearInputRunnable(this), 10);
	}
	
}
