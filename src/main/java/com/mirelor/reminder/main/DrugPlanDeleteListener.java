/*
 * Handles the confirm button of a drug plan delete dialog. It marks the plan at the captured
 * position as modified and deletes it through the activity's reminder database. On success it
 * shows a toast, sends sync and work events for the captured user, removes the plan from the
 * adapter list and resizes the list. On failure it only shows a failure toast.
 */
package com.mirelor.reminder.main;

import android.view.View;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.reminder.db.bean.ModelDrugPlan;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.bean.User;

/**
 * 用药计划 删除按钮回调
 */
class DrugPlanDeleteListener implements NetworkUtils.DialogButtonListener {
    final DrugPlanActivity activity;
    final int position;
    final User user;

    DrugPlanDeleteListener(DrugPlanActivity drugplanactivity, int i, User user) {
        this.activity = drugplanactivity;
        this.position = i;
        this.user = user;
    }

    @Override
    public void onRightButtonClick(View view) {
        ModelDrugPlan item = (ModelDrugPlan) activity.drugPlanAdapter.getItem(position);
        item.markModify();
        boolean hasDeleted;

        // Only a positive return from deleteDrugPlan counts as success; zero leaves the adapter
        // list untouched.
        if (activity.reminderDb.deleteDrugPlan(item) > 0L) {
            hasDeleted = true;
        } else {
            hasDeleted = false;
        }
        if (hasDeleted) {
            Toast.makeText(activity, R.string.delete_succeed, Toast.LENGTH_SHORT).show();
            SyncEvents.sendSyncEvent(activity, 9022, user.getSn(), true, false);
            SyncEvents.sendWorkEvent(activity, 9031, user.getSn(), null);
            activity.drugPlanAdapter.getList().remove(item);
            activity.updateListHeight();
        } else {
            Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
