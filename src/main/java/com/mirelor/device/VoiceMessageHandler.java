package com.mirelor.device;

import android.os.Handler;
import android.os.Message;

class VoiceMessageHandler extends Handler {
	final VoiceNotifier owner;
	
	VoiceMessageHandler(VoiceNotifier owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// arg1 is a DeviceState ordinal, and an out-of-range value throws. arg2 carries the test value
		// in tenths, so 56 becomes 5.6.
		owner.state = DeviceService.DeviceState.values()[msg.arg1];
		owner.testValue = msg.arg2 / 10f;
		owner.playStateVoice();
	}
}
