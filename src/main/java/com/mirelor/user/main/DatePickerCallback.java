/*
 * Forwards the date picked in a DateWheelDialog to AssAssaySheetIconActivity.onDateSet, passing
 * year, month and day unchanged, so the activity must use the same month numbering as the dialog.
 */
package com.mirelor.user.main;

import com.mirelor.common.ui.views.DateWheelDialog;

class DatePickerCallback implements DateWheelDialog.DateSelectedListener {
    final  AssAssaySheetIconActivity activity;

    DatePickerCallback(AssAssaySheetIconActivity activity) {
        this.activity = activity;
    }
    @Override
    public void getResult(int year, int month, int day) {
        activity.onDateSet(year,month,day);

    }
}
