/*
 * A date picker dialog that can hide its day column and leave only year and month. setShowDay must
 * be called before the dialog is created, because onCreate reads the flag only once. When the flag
 * is false, onCreate searches the window's view tree for the DatePicker and uses reflection on its
 * private fields to set the day view to GONE. The soft keyboard stays hidden when the window
 * appears.
 */
package com.mirelor.common.ui.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import java.lang.reflect.Field;

public class DatePickerWithOptionalDay extends DatePickerDialog {

    private boolean showDay = true;

    public DatePickerWithOptionalDay(Context context, OnDateSetListener callBack,
                                     int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }

    public void setShowDay(boolean showDay) {
        this.showDay = showDay;
    }

    /**
     * Searches the children of group depth-first and returns the first DatePicker it meets. It
     * returns null when group is null or contains none.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    // Recurses into nested layouts; a null result lets the scan go on with the
                    // next sibling.
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (!showDay) {
            ViewGroup rootView = (ViewGroup) getWindow().getDecorView();

            if (rootView != null) {
                DatePicker datePicker = findDatePicker((ViewGroup) rootView);
                if (datePicker != null) {
                    try {
                        Object delegate = datePicker;
                        // From Lollipop on, the day views are held by the picker's internal
                        // delegate, read from the private mDelegate field. On older versions the
                        // fields are looked up on the picker itself.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Field field = datePicker.getClass().getDeclaredField("mDelegate");
                            field.setAccessible(true);
                            delegate = field.get(datePicker);
                        }

                        Field[] fields = delegate.getClass().getDeclaredFields();

                        // Hides each field named mDaySpinner or mDayPicker. If neither exists,
                        // nothing changes and the full date stays visible.
                        for (Field field : fields) {
                            if (field.getName().equals("mDaySpinner") ||
                                field.getName().equals("mDayPicker")) {

                                field.setAccessible(true);
                                View dayPicker = (View) field.get(delegate);
                                dayPicker.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception ex) {
                        // Reflection failures, such as a missing mDelegate field, are logged and
                        // swallowed, so the dialog still shows with its day column.
                        Log.d("ERROR", ex.getMessage());
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
    }
}
