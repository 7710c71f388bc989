/*
 * Long-press listener that shows the delete dialog for the pressed position. Returning true
 * consumes the event, so a normal item click does not also fire.
 */
package com.mirelor.user.main;

import android.view.View;
import android.widget.AdapterView;

class GlycosylatedItemLongClickListener implements AdapterView.OnItemLongClickListener{
    final GlycosylatedActivity activity;

    GlycosylatedItemLongClickListener(GlycosylatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        activity.showDeleteDialog(position);
        return true;
    }
}
