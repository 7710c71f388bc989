/*
 * Confirms quitting the account: records the My_Account_Quit analytics event, dismisses the
 * confirmation dialog, and only then calls exitAccount.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;

import com.mirelor.common.settings.EventKeys;
import com.umeng.analytics.MobclickAgent;

class QuitAccountClickListener implements View.OnClickListener {
    final DoctorAccountMyAccountActivity activity;
    final Dialog dialog;

    QuitAccountClickListener(DoctorAccountMyAccountActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(this.activity.getBaseContext(),
                EventKeys.My_Account_Quit);
        this.dialog.dismiss();
        this.activity.exitAccount();
    }
}
