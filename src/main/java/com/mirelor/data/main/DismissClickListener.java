/*
 * Click handler that dismisses the dialog passed at construction, whatever view was clicked.
 */
package com.mirelor.data.main;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DataOperationActivity activity;
    final Dialog dialog;

    DismissClickListener(DataOperationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
