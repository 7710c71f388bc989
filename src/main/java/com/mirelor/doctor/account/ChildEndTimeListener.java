/*
 * Forwards a click on a time slot's end view, with the group and child index captured at bind
 * time, to the adapter's end-time callback.
 */
package com.mirelor.doctor.account;

import android.view.View;

class ChildEndTimeListener implements View.OnClickListener {
    final AdvisoryExpandableAdapter owner;
    final int groupPosition;
    final int childPosition;
    ChildEndTimeListener(AdvisoryExpandableAdapter adapter, int groupPosition, int childPosition) {
        this.owner = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;

    }
    @Override
    public void onClick(View v) {
        // The callback is read when the click happens, so it must have been set on the adapter by
        // then.
        owner.endTimeListener.endTimeClick(groupPosition, childPosition, v);

    }
}
