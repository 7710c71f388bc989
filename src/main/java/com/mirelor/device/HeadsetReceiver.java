/*
 * Turns headset plug broadcasts into the service's headsetPlugged flag and reacts only when that
 * flag changes, so repeated broadcasts for the same condition do nothing. A plug with a microphone
 * optionally starts logging, records the plug time in timing mode and wakes the device when
 * wakeups apply. Any other headset broadcast counts as removal: it stops vibration, stops
 * communication, schedules the removal check and stops logging.
 */
package com.mirelor.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.mirelor.log.LogManager;

import java.util.Calendar;

class HeadsetReceiver extends BroadcastReceiver {
	final DeviceService service;

	HeadsetReceiver(DeviceService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
			// Both a nonzero state and microphone equal to 1 are needed, so a headset without a
			// microphone takes the removal branch.
			if (intent.getIntExtra("state", 0) != 0
					&& intent.getIntExtra("microphone", 0) == 1) {
				if (!service.headsetPlugged) {
					if (service.fourthDebugOption) {
						LogManager logManager = LogManager.getInstance(context,
								service.logTarget);
						logManager.startLogging();
						Log.i("DeviceService", "Model: " + Build.MODEL);
						Log.i("DeviceService", "Ver: " + Build.VERSION.RELEASE);
					}

					service.headsetPlugged = true;
					
					if(service.timingMode) {
						Calendar cal = Calendar.getInstance();
						service.headsetPlugTime = cal.getTimeInMillis();
					}

					if (service.autoWakeup || service.wakeupRequests != 0) {
						service.wakeupDevice();
					}
				}
			} else {
				if (service.headsetPlugged) {
					service.vibrator.cancel();

					// When the state is already NOT_INSERTED there is nothing to stop, and no
					// removal check is scheduled.
					if (service.state != DeviceService.DeviceState.NOT_INSERTED) {
						service.stopCommunication();

						service.handler.postDelayed(service.removalCheckTask, service.removalCheckDelay);
					}

					service.headsetPlugged = false;
					Log.i("DeviceService", "Headset removed");

					LogManager logManager = LogManager.getInstance(context,
							service.logTarget);
					logManager.stopLogging();
				}
			}
		}
	}
}
