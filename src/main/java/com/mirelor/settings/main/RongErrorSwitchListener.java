/*
 * Writes each change of a switch on AppConfigurationActivity to AppSettings.setSendRongError. The
 * key is the one given to the constructor, and the value is the switch's new checked state.
 */
package com.mirelor.settings.main;

import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.SlideSwitch;

class RongErrorSwitchListener implements SlideSwitch.OnChangedListener {
    final AppConfigurationActivity activity;
    final AppSettings appConfig;
    final String key;

    RongErrorSwitchListener(AppConfigurationActivity activity,
                            AppSettings appConfig, String key) {
        this.activity = activity;
        this.appConfig = appConfig;
        this.key = key;
    }

    @Override
    public void onChanged(SlideSwitch v, boolean checkState, boolean isManual) {
        this.appConfig.setSendRongError(key, checkState);
    }

}
