/*
 * Updates the SettingCompatibilityTest screen from headset plug broadcasts by reading the integer
 * "state" extra. State 0 marks the headset as pulled, hides all four test buttons and reports
 * NOT_INSERTED to the test. State 1 marks it as inserted and sets the test step to
 * "play_left_channel". It also relabels the center button to play music and shows the buttons with
 * left and right disabled.
 */
package com.mirelor.settings.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirelor.R;
import com.mirelor.device.DeviceService;

class HeadsetReceiver extends BroadcastReceiver {
    final SettingCompatibilityTest test;

    HeadsetReceiver(SettingCompatibilityTest test) {
        this.test = test;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without a "state" extra, and values other than 0 or 1, are ignored and leave the
        // screen unchanged.
        if (intent.hasExtra("state")) {
            if (intent.getIntExtra("state", 0) == 0) {
                test.stateItem.setContentText(test.getResources().getString(R.string.headset_pulled));
                test.stateTextView.setText(R.string.headset_pulled);
                test.centerButton.setVisibility(View.GONE);
                test.leftButton.setVisibility(View.GONE);
                test.rightButton.setVisibility(View.GONE);
                test.endButton.setVisibility(View.GONE);
                test.onDeviceStateChanged(DeviceService.DeviceState.NOT_INSERTED);
            } else if (intent.getIntExtra("state", 0) == 1) {
                test.stateTextView.setText(test.getResources().getString(R.string.headset_pushed_state));
                test.stateItem.setContentText(test.getResources().getString(R.string.headset_pushed));
                test.testStep = "play_left_channel";
                test.centerButton.setText(R.string.play_music);
                test.showButtons();
                test.disableButton(test.leftButton);
                test.disableButton(test.rightButton);
            }
        }
    }

}
