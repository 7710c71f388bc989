/*
 * Timer tick during START_TEST that raises testProgress by one per run up to 10 and broadcasts a
 * START_TEST change each step. The following tick at 10 cancels the test timer and, outside timing
 * mode, posts the test timeout after 5000 ms.
 */
package com.mirelor.device;

import android.content.Intent;

import java.util.TimerTask;

class TestCountdownTask extends TimerTask {
	final DeviceService service;

	TestCountdownTask(DeviceService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.state == DeviceService.DeviceState.START_TEST) {
			if (service.testProgress < 10) {
				++service.testProgress;

				Intent intent = new Intent(
						DeviceService.ACTION_STATE_CHANGED);
				intent.putExtra("state",
						DeviceService.DeviceState.START_TEST.ordinal());
				service.sendBroadcast(intent);
			} else if (service.testProgress == 10) {
				service.testTimer.cancel();

				if (!service.timingMode) {
					service.handler.postDelayed(service.testTimeoutTask, 5000);
				}
			}
		}
	}
}
