/*
 * Dialog fragment that shows a DatePickerWithOptionalDay, starting from a stored date or from
 * today, and forwards the chosen date to a listener set through setOnDateSetListener. updateDate
 * changes the stored date and, once the dialog exists, the date shown. A show_day argument of
 * false hides the day field. Umeng session tracking follows resume and pause.
 */
package com.mirelor.common.ui.fragments;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.mirelor.common.ui.views.DatePickerWithOptionalDay;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 日期选择控件的Fragment
 * 默认显示包含日期选择器，可以配置bundle参数为只显示年月
 * 使用对话框方式显示
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

    /*日期选择相关参数*/
    int year;
    int month;
    int day;
    private OnDateSetListener dateSetListener;

    /**
     * The month is zero-based, as in Calendar. Before the dialog exists, this only stores the
     * values that onCreateDialog uses later.
     */
    public void updateDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        DatePickerWithOptionalDay dialog = (DatePickerWithOptionalDay) getDialog();
        if (dialog != null) {
            dialog.updateDate(year, month, day);
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A year of 0 means no date was stored, so today fills all three fields; Calendar.MONTH
        // gives January as 0.
        if (year == 0) {
            final Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // Create a new instance of DatePickerDialog and return it
        DatePickerWithOptionalDay datePickerWithOptionalDay =
                new FragmentDatePickerDialog(
                        this,
                        getActivity(),
                        this,
                        year,
                        month,
                        day
                );
        // Without arguments, or without the show_day key, the day column stays shown.
        boolean show_day = true;
        Bundle args = getArguments();
        if (args != null) {
            show_day = args.getBoolean("show_day",true);
        }
        datePickerWithOptionalDay.setShowDay(show_day);
        return datePickerWithOptionalDay;
    }

    /**
     * What we do when the date is set.
     */
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // With no listener set, the chosen date is dropped.
        if (dateSetListener != null) {
            dateSetListener.onDateSet(view, year, monthOfYear, dayOfMonth);
        }
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        dateSetListener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this.getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this.getActivity());
    }

}
