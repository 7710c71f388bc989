/*
 * Watches close-system-dialogs broadcasts. When the reason extra equals "homekey", it sets the
 * gesture-password switch flag in AppSettings through the activity's application context. Any
 * other reason, including none, is ignored.
 */
package com.mirelor.doctor.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.mirelor.common.settings.AppSettings;

class HomeKeyReceiver extends BroadcastReceiver {
    final DoctorMainActivity activity;

    HomeKeyReceiver(DoctorMainActivity activity) {
        this.activity = activity;
    }

    String SYSTEM_REASON = "reason";
    String SYSTEM_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra(SYSTEM_REASON);
            // TextUtils.equals accepts a null reason, which simply does not match.
            if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                Log.i("wdd", "Home key down");
                AppSettings.getInstance(activity.context).setSwitchGesturePasswordFlag(true);
            }
        }
    }
}
