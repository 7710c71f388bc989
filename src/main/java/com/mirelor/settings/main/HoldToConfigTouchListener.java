/*
 * Starts a ConfigLaunchTask timer on press and cancels it when the touch is released or cancelled.
 */
package com.mirelor.settings.main;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

// Holding the view for five seconds opens the app configuration screen
class HoldToConfigTouchListener implements View.OnTouchListener {
	
	final SettingsAboutMirelor aboutActivity;
	
	HoldToConfigTouchListener(SettingsAboutMirelor aboutActivity) {
		this.aboutActivity = aboutActivity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each press stores a fresh Timer; releasing before 5000 ms cancels it, so the task
			// never runs.
			aboutActivity.timer = new Timer();
			aboutActivity.timer.schedule(new ConfigLaunchTask(this), 5000);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (aboutActivity.timer != null) {
				aboutActivity.timer.cancel();
			}
			break;
		default:
			break;
		}
		// Returning false does not consume the event.
		return false;
	}
}
