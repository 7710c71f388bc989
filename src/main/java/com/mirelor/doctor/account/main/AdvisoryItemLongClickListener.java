/*
 * Long-press handler on the time list that passes the pressed row's view to showDeleteDialog.
 */
package com.mirelor.doctor.account.main;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * 咨询时段长按时间监听，
 * 用于删除时间
 *
 */

class AdvisoryItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final DoctorServiceAdvisoryActivity activity;

    AdvisoryItemLongClickListener(DoctorServiceAdvisoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(DoctorServiceAdvisoryActivity.TAG, "LONG-CLICK");
        activity.showDeleteDialog(view);
        // Returning true consumes the long press, so no ordinary item click is delivered for the
        // same touch.
        return true;
    }
}
