/*
 * Closes the sign-in dialog it was built with and does nothing else, so the user stays on the
 * current screen.
 */
package com.mirelor.foodsport.main.Views;

import android.app.Dialog;
import android.view.View;

/**
 * The sign-in dialog's cancel button.
 */
public class LoginDialogCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public LoginDialogCancelListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
