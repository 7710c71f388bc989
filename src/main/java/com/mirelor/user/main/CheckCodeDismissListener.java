/*
 * Cancel button for a dialog on the check-code screen that only dismisses the dialog and leaves
 * the activity's state untouched.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

class CheckCodeDismissListener implements View.OnClickListener {
    final UserCheckCodeActivity activity;
    final Dialog dialog;

    CheckCodeDismissListener(UserCheckCodeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
