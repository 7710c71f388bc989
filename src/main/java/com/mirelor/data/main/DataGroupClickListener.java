/*
 * Swallows group header clicks: returning true marks the click as handled, so tapping a group does
 * not expand or collapse it.
 */
package com.mirelor.data.main;

import android.view.View;
import android.widget.ExpandableListView;

class DataGroupClickListener implements ExpandableListView.OnGroupClickListener{
    final DataFragment fragment;
    DataGroupClickListener(DataFragment dataFragment){
        this.fragment = dataFragment;
    }
    @Override
    public boolean onGroupClick(ExpandableListView parent, View view,
                                int groupPosition, long id) {

        return true;
    }
}
