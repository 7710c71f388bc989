/*
 * Closes the dialog it was built with when the view is clicked.
 */
package com.mirelor.data.test;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    private final TestActivity activity;
    private final Dialog dialog;

    DialogDismissClickListener(TestActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
