/*
 * Waits for the recorder to go idle by reposting the service's detect retry task every
 * detectRetryDelay, then starts communication if auto wakeup is on or wakeups are pending.
 */
package com.mirelor.device;

class DetectRetryTask implements Runnable {
	final DeviceService service;

	DetectRetryTask(DeviceService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (!service.recorder.isIdle()) {
			service.handler.postDelayed(service.detectRetryTask, service.detectRetryDelay);
		} else if (service.autoWakeup || service.wakeupRequests != 0) {
			service.startCommunication();
		}
	}
}
