/*
 * Plays the player's signal, then reschedules the service's periodic task after periodicDelay,
 * removing pending callbacks first so posts never stack up.
 */
package com.mirelor.device;

class PeriodicTask implements Runnable {
	final DeviceService service;

	PeriodicTask(DeviceService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.player.playSignal();

		service.handler.removeCallbacks(service.periodicTask);
		service.handler.postDelayed(service.periodicTask, service.periodicDelay);
	}
}
