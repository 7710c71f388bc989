/*
 * Advances the service's timeoutCounter on each timer tick, then broadcasts TIMEOUT_UPDATE and
 * logs the counter whatever branch ran.
 */
package com.mirelor.device;

import android.content.Intent;
import android.util.Log;

import java.util.TimerTask;

class VibrateTimerTask extends TimerTask {
	final DeviceService service;

	VibrateTimerTask(DeviceService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// The value -2 arms the countdown: it jumps to 100 and vibrates the pattern once, since a
		// repeat index of -1 means no repeat.
		if (service.timeoutCounter == -2) {
			service.timeoutCounter = 100;
			service.vibrator.vibrate(DeviceService.vibratePattern, -1);
		} else if (service.timeoutCounter != 10 && service.timeoutCounter != 0) {
			if (service.timeoutCounter == -3) {
				service.timeoutCounter = 0;
			} else if (service.timeoutCounter > 0) {
				--service.timeoutCounter;
				if (service.timeoutCounter == 10) {
					service.handler.postDelayed(service.testTimeoutTask, 20000);
				}
			}
		} else {
			service.timeoutCounter = -3;
		}

		Intent intent = new Intent(
				DeviceService.ACTION_STATE_CHANGED);
		intent.putExtra("state",
				DeviceService.DeviceState.TIMEOUT_UPDATE.ordinal());
		service.sendBroadcast(intent);

		Log.i("DeviceService", "T:" + service.timeoutCounter);
	}
}
