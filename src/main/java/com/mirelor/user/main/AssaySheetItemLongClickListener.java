/*
 * Long-press listener for the assay sheet list that asks AssAssaySheetIconActivity to show its
 * delete dialog for the pressed row position.
 */
package com.mirelor.user.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * 长按删除
 */
class AssaySheetItemLongClickListener implements AdapterView.OnItemLongClickListener {
     final AssAssaySheetIconActivity activity;

     AssaySheetItemLongClickListener(AssAssaySheetIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showDeleteDialog(position);
        // Returning false reports the long press as not consumed, so the list may still deliver an
        // ordinary click for the same touch.
        return false;
    }
}
