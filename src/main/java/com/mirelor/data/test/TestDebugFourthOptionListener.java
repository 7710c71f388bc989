/*
 * Mirrors a checkbox into the device service's fourth debug option, so the flag follows the box's
 * checked state on every change.
 */
package com.mirelor.data.test;

import android.widget.CompoundButton;

class TestDebugFourthOptionListener implements CompoundButton.OnCheckedChangeListener {

    final TestDebugSetting setting;

    TestDebugFourthOptionListener(TestDebugSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setting.deviceService.fourthDebugOption = isChecked;
    }
}
