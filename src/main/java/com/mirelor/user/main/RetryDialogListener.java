/*
 * Dialog button that closes the dialog and retries by calling onSubmitClick again. The current
 * step is left unchanged.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

class RetryDialogListener implements View.OnClickListener {
    final UserChangeMobile activity;
    final Dialog dialog;

    RetryDialogListener(UserChangeMobile activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.onSubmitClick();
    }
}
