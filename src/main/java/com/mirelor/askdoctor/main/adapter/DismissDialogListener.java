/*
 * Click handler for a dialog button that closes the given dialog without touching the list adapter
 * or any question item.
 */
package com.mirelor.askdoctor.main.adapter;

import android.app.Dialog;
import android.view.View;

/**
 * DismissDialogClick
 */
class DismissDialogListener implements View.OnClickListener {
    final QuestionListAdapter adapter;
    final Dialog dialog;

    DismissDialogListener(QuestionListAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        dialog.dismiss();
    }
}
