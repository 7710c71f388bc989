/*
 * Confirms sign-out on the account page: the click closes the dialog, then calls the page's
 * exitAccount.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

/** "Sure" of the sign-out dialog of the account page. */
class ExitDialogOkListener implements View.OnClickListener {

    private final UserMyAccount activity;
    private final Dialog dialog;

    ExitDialogOkListener(UserMyAccount activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first so the dialog is already gone when exitAccount runs.
        dialog.dismiss();
        activity.exitAccount();
    }
}
