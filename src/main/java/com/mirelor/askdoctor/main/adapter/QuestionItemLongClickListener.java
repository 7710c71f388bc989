/*
 * Long-press handler for a question row that asks the list adapter to show its delete dialog for
 * the bound item.
 */
package com.mirelor.askdoctor.main.adapter;

import android.view.View;

import com.mirelor.askdoctor.main.bean.QuestionListItem;

class QuestionItemLongClickListener implements View.OnLongClickListener {
    final QuestionListAdapter adapter;
    final QuestionListItem item;

    QuestionItemLongClickListener(QuestionListAdapter listAdapter, QuestionListItem item) {
        adapter = listAdapter;
        this.item = item;
    }

    @Override public boolean onLongClick(View v) {
        adapter.showDeleteDialog(item);
        // False marks the long click as not consumed.
        return false;
    }
}
