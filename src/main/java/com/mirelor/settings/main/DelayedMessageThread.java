/*
 * Background thread that waits one second and then posts message code 1 to the settings screen's
 * handler, the code ClearSuccessHandler turns into a toast.
 */
package com.mirelor.settings.main;

import android.os.Message;

import com.mirelor.common.logger.Logger;

import java.io.File;

class DelayedMessageThread extends Thread {
	
	final SettingsMainActivity mainActivity;
	final File configFile;
	
	DelayedMessageThread(SettingsMainActivity mainActivity, File configFile) {
		this.mainActivity = mainActivity;
		this.configFile = configFile;
	}
	
	@Override
	public void run() {
		try {
			// If the wait is interrupted, no message is sent and the exception is only logged.
			Thread.sleep(1000);
			Message message = Message.obtain();
			// Both branches send code 1, so whether the config file exists does not change the
			// message.
			if (!configFile.exists()) {
				message.what = 1;
				mainActivity.handler.sendMessage(message);
			} else {
				message.what = 1;
				mainActivity.handler.sendMessage(message);
			}
		} catch (InterruptedException e) {
			Logger.printThrowable(e);
		}
	}
}
