/*
 * Stores the state of a switch on AppPrivateConfigurationActivity through
 * AppSettings.setSendRongError under the key fixed at construction. Each switch therefore needs
 * its own instance bound to its key.
 */
package com.mirelor.settings.main;

import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.SlideSwitch;

class RongErrorPrivateSwitchListener implements SlideSwitch.OnChangedListener {
    final AppPrivateConfigurationActivity activity;
    final AppSettings appConfig;
    final String key;

    RongErrorPrivateSwitchListener(AppPrivateConfigurationActivity activity,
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
