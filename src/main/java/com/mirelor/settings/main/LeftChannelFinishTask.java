/*
 * Runnable for the end of the left channel test audio: records the step as
 * play_left_channel_complete, shows the finished text, relabels the center button to continue and
 * re-enables both channel buttons.
 */
package com.mirelor.settings.main;

import com.mirelor.R;

class LeftChannelFinishTask implements Runnable {
	
	final SettingCompatibilityTest compatibilityTest;
	
	LeftChannelFinishTask(SettingCompatibilityTest compatibilityTest) {
		this.compatibilityTest = compatibilityTest;
	}
	
	@Override
	public void run() {
		compatibilityTest.testStep = "play_left_channel_complete";
		compatibilityTest.stateTextView.setText(R.string.play_music_finish);
		compatibilityTest.centerButton.setText(R.string.play_continue);
		compatibilityTest.enableButton(compatibilityTest.leftButton);
		compatibilityTest.enableButton(compatibilityTest.rightButton);
	}
}
