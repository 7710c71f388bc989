/*
 * Applies the blood pressure chosen on two wheels when the dialog's button is clicked; a wheel
 * index maps to a value by adding 30, so index 0 reads 30. A change is stored only if diastolic
 * stays below systolic; otherwise a toast appears and nothing is saved. On success the record is
 * marked modified, the pressure row shows the new reading with a delete icon, and a one-time score
 * bonus is granted.
 */
package com.mirelor.data.main;

import android.content.DialogInterface;

import com.mirelor.R;
import com.mirelor.common.ui.views.WheelView;
import com.mirelor.common.utils.ToastUtils;

/**
 * 血压选择事件
 *
 *
 */
class DataOperationPressureDialogListener implements DialogInterface.OnClickListener {

    final DataOperationActivity activity;
    final WheelView diastolicWheel;
    final WheelView systolicWheel;

    DataOperationPressureDialogListener(DataOperationActivity activity,
                                        WheelView diastolicWheel, WheelView systolicWheel) {
        this.activity = activity;
        this.diastolicWheel = diastolicWheel;
        this.systolicWheel = systolicWheel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        int newD = diastolicWheel.getCurrentItem() + 30;
        int newS = systolicWheel.getCurrentItem() + 30;

        // Picking the values already stored changes nothing, so there is no modify mark and no
        // bonus.
        if (newD != activity.modelData.getDiastolic() || newS != activity.modelData.getSystolic()) {

            if (newD > 0 || newS > 0) {
                // Equal values are rejected too: 80/80 fails while 80/120 is stored.
                if (newD < newS) {
                    activity.modelData.setDiastolic(newD);
                    activity.modelData.setSystolic(newS);
                } else {
                    ToastUtils.ToastMessage(activity, R.string.data_operation_diastolic_more_then_systolic);
                    return;
                }
            } else {
                activity.modelData.setDiastolic(newD);
                activity.modelData.setSystolic(newS);
            }
            activity.modelData.markModify();
            activity.pressureView.setRightText(activity.modelData.getDiastolic() + "/"
                    + activity.modelData.getSystolic() + " " + activity.getString(R.string.unit_pressure));
            activity.pressureView.setRightIcon(R.string.icon_string_shanchu);

            activity.pressureView.setLeftText(activity.getString(R.string.data_operation_pressure));

            // isLoaded keeps the bonus (1, 5) from being added again on later pressure edits.
            if (!activity.isLoaded) {
                activity.adjustScore(1, 5);
                activity.isLoaded = true;
            }
        }
    }
}
