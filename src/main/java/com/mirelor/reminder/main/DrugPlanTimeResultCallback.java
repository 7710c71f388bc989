/*
 * Turns a wheel dialog result into a time: the first entry is parsed as the hour and the second as
 * the minute, both with NetworkUtils.StringParseInt, then passed to the activity's onTimeSet.
 */
package com.mirelor.reminder.main;

import com.mirelor.common.ui.views.WheelDialog;
import com.mirelor.common.utils.NetworkUtils;

import java.util.List;

/**
 * 用药计划时间回调方法
 */
class DrugPlanTimeResultCallback implements WheelDialog.ResultListener {
    final ReminderDrugPlanActivity activity;

    DrugPlanTimeResultCallback(ReminderDrugPlanActivity reminderdrugplanactivity) {
        this.activity = reminderdrugplanactivity;
    }

    @Override
    public void getResult(List<String> list) {
        activity.onTimeSet(
                NetworkUtils.StringParseInt(list.get(0)), NetworkUtils.StringParseInt(list.get(1)));
    }
}
