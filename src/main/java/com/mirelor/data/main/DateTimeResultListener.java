/*
 * Applies a date and time picked in a WheelDialog to DataOperationActivity, reading the list as
 * date label, hour and minute. Today's date caps the time at the present moment, and both paths
 * end by refreshing the activity's date text.
 */
package com.mirelor.data.main;

import com.mirelor.R;
import com.mirelor.common.ui.views.WheelDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;

import java.util.Calendar;
import java.util.List;

class DateTimeResultListener implements WheelDialog.ResultListener {
    final DataOperationActivity activity;

    DateTimeResultListener(DataOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getResult(List<String> list) {
        // Any label other than the localized "today" string is taken as a concrete date. The list
        // must hold at least three entries.
        if (!activity.getString(R.string.mirelor_apricot_today).equals(list.get(0))) {
            List<Integer> dates = NetworkUtils.getYearMonthDay(list.get(0), activity);
            // A label that does not split into exactly year, month and day leaves the date
            // untouched, but the time below is still applied.
            if (dates.size() == 3) {
                activity.onDateSet(dates.get(0), dates.get(1), dates.get(2), true);
            }
            activity.onTimeSet(
                    NetworkUtils.StringParseInt(list.get(1)),
                    NetworkUtils.StringParseInt(list.get(2))
            );
        } else {
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so one is added. The false flag marks this path apart
            // from the parsed-date call above.
            activity.onDateSet(calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar
                    .get(Calendar.DAY_OF_MONTH), false);

            //只能选择当前时间前的时间，否则提示
            if (NetworkUtils.StringParseInt(list.get(1)) > calendar.get(Calendar.HOUR_OF_DAY) ||
                    (NetworkUtils.StringParseInt(list.get(1)) == calendar.get(Calendar.HOUR_OF_DAY) &&
                            NetworkUtils.StringParseInt(list.get(2)) > calendar.get(Calendar.MINUTE))) {
                //选择大于当前的时间，暂时先初始化时间
                activity.onTimeSet(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                // At 14:30, a pick of 14:45 has the same hour and a larger minute, so the time is
                // reset to 14:30 and this toast shows. A pick of 13:59 passes unchanged.
                ToastUtils.ToastMessage(activity, R.string.data_table_add_data_error);
            } else {
                //选择的时间为当前或者当前以前
                activity.onTimeSet(
                        NetworkUtils.StringParseInt(list.get(1)),
                        NetworkUtils.StringParseInt(list.get(2))
                );
            }
        }
        activity.refreshDateText();
    }
}
