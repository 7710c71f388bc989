/*
 * Copies the stored test voice notification setting from AppSettings onto the running
 * DeviceService. If no DeviceService instance exists yet, nothing is applied.
 */
package com.mirelor.main.ui;

import com.mirelor.common.settings.AppSettings;
import com.mirelor.device.DeviceService;

class LoadTestVoiceSettingTask implements Runnable {

    final MainActivity activity;

    LoadTestVoiceSettingTask(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        DeviceService ds = DeviceService.getInstance();
        if (ds != null) {
            ds.testVoiceNotifySetting = AppSettings.getInstance(activity).getTestVoiceNotifySetting();
        }
    }
}
