/*
 * On click, closes PatitentMoreInfoActivity's dialog if it is showing. activity.dialog is read
 * without a check, so it must already exist.
 */
package com.mirelor.doctor.patients.main;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener{

    final PatitentMoreInfoActivity activity;
    DismissDialogClickListener(PatitentMoreInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if(activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }
}
