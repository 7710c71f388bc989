/*
 * Cancel button for a dialog on the change-mobile screen that closes the dialog and changes
 * nothing else in the activity.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

class VoiceDialogDismissListener implements View.OnClickListener {
    final UserChangeMobile activity;
    final Dialog dialog;

    VoiceDialogDismissListener(UserChangeMobile activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
