/*
 * Confirm button of the delete-time dialog: it closes the dialog, removes one time entry from the
 * activity's slot lists and redraws the list.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.view.View;

/**
 * 咨询时段删除时间对话框，点击确认监听
 *
 */

class AdvisoryDeleteItemListener implements View.OnClickListener {

    final DoctorServiceAdvisoryActivity activity;
    final Dialog dialog;
    final int position;
    final int index;

    AdvisoryDeleteItemListener(DoctorServiceAdvisoryActivity activity, Dialog dialog, int position, int index) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        activity.timeChanged = true;
        dialog.dismiss();
        // position picks the inner list in timeSlots and index picks the entry in it; an
        // out-of-range value throws IndexOutOfBoundsException.
        activity.timeSlots.get(position).remove(index);

        // Without this call the list view would keep showing the removed entry.
        activity.adapter.notifyDataSetChanged();

    }
}
