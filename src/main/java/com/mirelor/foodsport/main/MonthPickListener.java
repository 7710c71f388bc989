/*
 * Serves both as the title's click listener and as the date dialog's callback. A click opens a
 * DatePickerDialog at the shown month. The chosen date comes back to onDateSet, which writes the
 * new title and asks FoodSportMonth to load that month's data.
 */
package com.mirelor.foodsport.main;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * FoodSportMonth's month title: picks another month, shows it as yyyy-MM and loads its days.
 */
public class MonthPickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private final FoodSportMonth activity;

    public MonthPickListener(FoodSportMonth activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar selected = Calendar.getInstance();
        selected.setTime(activity.getSelectedMonth());
        // The dialog's day is fixed to 1, since only the year and month matter.
        new DatePickerDialog(activity, this, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), 1).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar date = Calendar.getInstance();
        // Whatever day is picked is reset to the first of its month.
        date.set(year, month, 1);
        activity.setRightText(activity.monthFormat.format(date.getTime()), true, this);
        activity.loadMonthData(date);
    }
}
