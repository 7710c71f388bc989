/*
 * After a removal, waits by reposting until the recorder is idle, then sets NOT_INSERTED and wakes
 * the device again if a headset is still plugged.
 */
package com.mirelor.device;

class RemovalCheckTask implements Runnable {
	final DeviceService service;

	RemovalCheckTask(DeviceService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.state != DeviceService.DeviceState.NOT_INSERTED) {
			if (!service.recorder.isIdle()) {
				service.handler.postDelayed(service.removalCheckTask, service.removalCheckDelay);
			} else {
				service.setState(DeviceService.DeviceState.NOT_INSERTED);

				if (service.headsetPlugged) {
					service.wakeupDevice();
				}
			}
		}
	}
}
