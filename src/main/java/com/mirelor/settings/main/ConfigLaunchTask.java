/*
 * Timer task that opens AppConfigurationActivity from the about screen; HoldToConfigTouchListener
 * schedules it and cancels its timer if the hold ends early.
 */
package com.mirelor.settings.main;

import android.content.Intent;

import java.util.TimerTask;

class ConfigLaunchTask extends TimerTask {
	
	final HoldToConfigTouchListener touchListener;
	
	ConfigLaunchTask(HoldToConfigTouchListener touchListener) {
		this.touchListener = touchListener;
	}
	
	@Override
	public void run() {
		Intent intent = new Intent(touchListener.aboutActivity, AppConfigurationActivity.class);
		touchListener.aboutActivity.startActivity(intent);
	}
}
