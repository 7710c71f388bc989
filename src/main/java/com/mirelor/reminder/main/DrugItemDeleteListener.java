/*
 * When the confirm dialog's right button is pressed, it looks up the adapter item at the position
 * captured at construction and passes both the item and the position to the activity's onDelete.
 */
package com.mirelor.reminder.main;

import android.view.View;

import com.mirelor.common.utils.NetworkUtils;

/**
 * 用药计划药品删除确认的回调方法
 */
class DrugItemDeleteListener implements NetworkUtils.DialogButtonListener {
    final ReminderDrugPlanActivity activity;
    final int position;

    DrugItemDeleteListener(ReminderDrugPlanActivity reminderdrugplanactivity, int i) {
        this.activity = reminderdrugplanactivity;
        this.position = i;
    }

    @Override
    public void onRightButtonClick(View view) {
        Object obj = activity.drugAdapter.getItem(position);
        activity.onDelete(obj, position);
    }
}
