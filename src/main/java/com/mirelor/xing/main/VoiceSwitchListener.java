/*
 * Sends switch changes to the activity as 1 for on and 0 for off, only when doChange is set. A
 * call with doChange false sends nothing.
 */
package com.mirelor.xing.main;

import com.mirelor.common.ui.views.SlideSwitch;

/**
 * 语音播报开关：用户拨动后把新状态（1 开，0 关）提交到服务器
 */
class VoiceSwitchListener implements SlideSwitch.OnChangedListener {
    final XingMainActivity activity;

    VoiceSwitchListener(XingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(SlideSwitch slideSwitch, boolean checkState, boolean doChange) {
        if (doChange) {
            activity.changeVoiceState(checkState ? 1 : 0);
        }
    }
}
