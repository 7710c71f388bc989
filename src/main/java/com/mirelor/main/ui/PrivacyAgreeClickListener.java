/*
 * On click, records in AppSettings that the user agreed to the privacy policy, and only then
 * continues into the app through FlashActivity.enterApp.
 */
package com.mirelor.main.ui;

import android.view.View;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;

class PrivacyAgreeClickListener implements View.OnClickListener {
    final FlashActivity activity;
    final AppContext appContext;

    PrivacyAgreeClickListener(FlashActivity activity, AppContext context) {
        this.activity = activity;
        this.appContext = context;
    }

    @Override
    public void onClick(View view) {
        AppSettings.getInstance(appContext).setUserAgreePrivacyPolicy("", true);
        activity.enterApp();
    }
}
