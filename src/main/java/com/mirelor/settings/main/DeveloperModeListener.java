/*
 * Reacts to the developer-mode switch on AppConfigurationActivity. The new state is stored through
 * AppSettings.setDevelopeMode first. Then AppException.notToast is set, before the deliberate
 * integer division by zero raises an ArithmeticException inside the callback.
 */
package com.mirelor.settings.main;

import com.mirelor.app.AppException;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.SlideSwitch;

class DeveloperModeListener implements SlideSwitch.OnChangedListener {
    final AppConfigurationActivity activity;
    final AppSettings appConfig;

    DeveloperModeListener(AppConfigurationActivity activity,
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
