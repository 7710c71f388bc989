/*
 * Dismisses the sign-out confirmation of the account page and leaves the account signed in.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

/** "Cancel" of the sign-out dialog of the account page. */
class ExitDialogCancelListener implements View.OnClickListener {

    private final UserMyAccount activity;
    private final Dialog dialog;

    ExitDialogCancelListener(UserMyAccount activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
