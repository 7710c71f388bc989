/*
 * Forwards a click on a time slot's start view, with the group and child index captured at bind
 * time, to the adapter's start-time callback.
 */
package com.mirelor.doctor.account;

import android.view.View;

class ChildStartTimeListener implements View.OnClickListener {
    final AdvisoryExpandableAdapter owner;
    final int groupPosition;
    final int childPosition;
    ChildStartTimeListener(AdvisoryExpandableAdapter adapter, int groupPosition, int childPosition) {
        this.owner = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }
    @Override
    public void onClick(View v) {
        // The callback is read at click time and must already be set on the adapter.
        owner.startTimeListener.startTimeClick(groupPosition, childPosition, v);

    }
}
