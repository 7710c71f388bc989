/*
 * Receives a device state broadcast and hands the decoded DeviceService.DeviceState to the
 * compatibility test's onDeviceStateChanged.
 */
package com.mirelor.settings.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirelor.device.DeviceService;

/**
 * 设备状态接收器
 * 
 */
class DeviceStateReceiver extends BroadcastReceiver {
	
	final SettingCompatibilityTest compatibilityTest;
	
	DeviceStateReceiver(SettingCompatibilityTest compatibilityTest) {
		this.compatibilityTest = compatibilityTest;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra defaults to NOT_INSERTED; the int is an ordinal, so a value outside the
		// enum's range throws ArrayIndexOutOfBoundsException.
		int iS = intent.getIntExtra("state", DeviceService.DeviceState.NOT_INSERTED.ordinal());
		DeviceService.DeviceState state = DeviceService.DeviceState.values()[iS];
		
		compatibilityTest.onDeviceStateChanged(state);
	}
}
