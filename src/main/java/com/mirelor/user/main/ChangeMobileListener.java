/*
 * Dialog confirm button that closes the dialog, sets the mobile-change activity back to step 1 and
 * reruns its submit logic from there.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

class ChangeMobileListener implements View.OnClickListener {
    final UserChangeMobile activity;
    final Dialog dialog;

    ChangeMobileListener(UserChangeMobile activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.step = 1;
        activity.onSubmitClick();
    }
}
