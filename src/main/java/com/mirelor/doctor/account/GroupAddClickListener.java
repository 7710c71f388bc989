/*
 * Forwards a click on a group's add button, with the group index captured at bind time, to the
 * adapter's add-time callback, which must already be set.
 */
package com.mirelor.doctor.account;

import android.view.View;

class GroupAddClickListener implements View.OnClickListener {
    final AdvisoryExpandableAdapter owner;
    final int groupPosition;
    GroupAddClickListener(AdvisoryExpandableAdapter adapter, int groupPosition) {
        this.owner = adapter;
        this.groupPosition = groupPosition;
    }
    @Override
    public void onClick(View v) {
        owner.addTimeListener.addClick(groupPosition, v);
    }
}
