/*
 * Applies the time point chosen in the picker to the test result screen and refreshes its data.
 */
package com.mirelor.data.test;

import com.mirelor.common.ui.views.TimePointPopup;
import com.mirelor.foodsport.db.model.TimePoint;

class TimePointSelectedListener implements TimePointPopup.SelectedListener {
    private final TimePointPickerClickListener owner;

    TimePointSelectedListener(TimePointPickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(TimePoint timePoint) {
        // Points are compared by reference, so picking the point already set causes no refresh.
        if (owner.activity.timePoint != timePoint) {
            owner.activity.timePoint = timePoint;
            owner.activity.refreshData();
        }
    }
}
