/*
 * Does the same as the developer-mode listener of the public configuration screen, but for
 * AppPrivateConfigurationActivity. It stores the switch state with setDevelopeMode and sets
 * AppException.notToast, and then the division by zero throws an ArithmeticException inside the
 * change callback.
 */
package com.mirelor.settings.main;

import com.mirelor.app.AppException;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.SlideSwitch;

class DeveloperModePrivateListener implements SlideSwitch.OnChangedListener {
    final AppPrivateConfigurationActivity activity;
    final AppSettings appConfig;

    DeveloperModePrivateListener(AppPrivateConfigurationActivity activity,
                                 AppSettings appConfig) {
        this.activity = activity;
        this.appConfig = appConfig;
    }

    @Override
    public void onChanged(SlideSwitch v, boolean checkState, boolean isManual) {
        appConfig.setDevelopeMode(checkState);
        AppException.notToast = true;
        // 有意触发异常
        int crash = 1 / 0;
        AppManager.getAppManager().AppTerminate(activity);
    }
}
