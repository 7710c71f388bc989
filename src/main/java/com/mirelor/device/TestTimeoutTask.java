/*
 * Ends a test with TEST_TIME_OUT and cancels the test timer when START_TEST progress reached 10 or
 * the vibrate countdown sits at 0 or -3.
 */
package com.mirelor.device;

class TestTimeoutTask implements Runnable {
	final DeviceService service;

	TestTimeoutTask(DeviceService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if ((service.state == DeviceService.DeviceState.START_TEST && service.testProgress == 10)
				|| service.timeoutCounter == 0 || service.timeoutCounter == -3) {
			service.testTimer.cancel();
			service.setState(DeviceService.DeviceState.TEST_TIME_OUT);
		}
	}
}
