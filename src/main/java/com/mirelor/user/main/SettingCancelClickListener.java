/*
 * Closes the dialog it was built with when the bound view is clicked, for a dialog opened from
 * UserInfoSetting.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

class SettingCancelClickListener implements View.OnClickListener {

    final UserInfoSetting setting;
    final Dialog dialog;

    SettingCancelClickListener(UserInfoSetting activity, Dialog nameDialog) {
        setting = activity;
        dialog = nameDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
