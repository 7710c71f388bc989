/*
 * Stops taps on the group headers of an ExpandableListView from changing the list.
 */
package com.mirelor.data.main;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlockListener implements ExpandableListView.OnGroupClickListener {

    final DataFragment fragment;
    GroupClickBlockListener(DataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click as handled, so the list does not expand or collapse the
        // group.
        return true;
    }
}
