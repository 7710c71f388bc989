/*
 * Stores the time point picked in the popup on the activity, then refreshes the activity's
 * time-point label after the field has been set.
 */
package com.mirelor.data.main;

import com.mirelor.common.ui.views.TimePointPopup;
import com.mirelor.foodsport.db.model.TimePoint;

/**
 * 时间点选择事件
 *
 *
 */
class DataOperationTimePointListener implements TimePointPopup.SelectedListener {

    final DataOperationActivity activity;

    DataOperationTimePointListener(DataOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(TimePoint timePoint) {
        activity.timePoint = timePoint;
        activity.updateTimePointText();
    }
}
