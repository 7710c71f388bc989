/*
 * Handler that, for any message, reports the SlideSwitch's current state to its listener, if one
 * is set, passing true as the third argument.
 */
package com.mirelor.common.ui.views;

import android.os.Handler;
import android.os.Message;

class SlideSwitchHandler extends Handler {
	final SlideSwitch slideSwitch;

	SlideSwitchHandler(SlideSwitch switchView) {
		slideSwitch = switchView;
	}

	public void handleMessage(Message msg) {
		if (slideSwitch.listener != null) {
			slideSwitch.listener.onChanged(slideSwitch, slideSwitch.getState(),
					true);
		}

	}
}
