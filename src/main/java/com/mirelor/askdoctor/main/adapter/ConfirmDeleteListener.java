/*
 * Click handler for a delete-confirmation dialog: it asks the list adapter to delete the bound
 * question item, then closes the dialog that holds the button.
 */
package com.mirelor.askdoctor.main.adapter;

import android.app.Dialog;
import android.view.View;

import com.mirelor.askdoctor.main.bean.QuestionListItem;

/**
 * ConfirmDeleteClick
 */
class ConfirmDeleteListener implements View.OnClickListener {
    final QuestionListAdapter adapter;
    final QuestionListItem item;
    final Dialog dialog;

    ConfirmDeleteListener(QuestionListAdapter adapter, QuestionListItem item, Dialog dialog) {
        this.adapter = adapter;
        this.item = item;
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        adapter.deleteQuestion(item);
        dialog.dismiss();
    }
}
