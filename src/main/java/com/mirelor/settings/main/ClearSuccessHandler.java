/*
 * Handler that shows the settings screen's clear-success toast when it receives message code 1,
 * the code DelayedMessageThread sends.
 */
package com.mirelor.settings.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

class ClearSuccessHandler extends Handler {
	
	final SettingsMainActivity mainActivity;
	
	ClearSuccessHandler(SettingsMainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Any other code is ignored.
		if (msg.what == 1) {
			ToastUtils.ToastMessage(mainActivity, 
					mainActivity.getResources().getString(R.string.settings_clear_success));
		}
	}
}
