/*
 * Maps the current state to a failure state when run: COMMUNICATING with a player that is not
 * ready becomes CREATE_PLAYER_FAIL. Otherwise COMMUNICATING or MIRELOR_INSERTED becomes
 * CREATE_RECORDER_FAIL if the recorder failed, else INSERT_CHECK_ERROR. Other states are left as
 * they are.
 */
package com.mirelor.device;

class StateCheckTask implements Runnable {
	final DeviceService service;

	StateCheckTask(DeviceService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.state == DeviceService.DeviceState.COMMUNICATING && !service.player.ready) {
			service.setState(DeviceService.DeviceState.CREATE_PLAYER_FAIL);
		} else if (service.state == DeviceService.DeviceState.COMMUNICATING
				|| service.state == DeviceService.DeviceState.MIRELOR_INSERTED) {
			if (service.recorder.hasFailed()) {
				service.setState(DeviceService.DeviceState.CREATE_RECORDER_FAIL);
			} else {
				service.setState(DeviceService.DeviceState.INSERT_CHECK_ERROR);
			}
		}
	}
}
