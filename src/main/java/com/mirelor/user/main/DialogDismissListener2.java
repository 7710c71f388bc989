/*
 * Click listener that dismisses the Dialog passed in at construction, leaving the UserShowBMI
 * activity itself open.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
    final UserShowBMI activity;
    final Dialog dialog;

    DialogDismissListener2(UserShowBMI activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
