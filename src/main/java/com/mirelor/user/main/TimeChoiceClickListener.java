package com.mirelor.user.main;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mirelor.R;
import com.mirelor.common.ui.views.DateWheelDialog;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.StringUtils;

import java.util.Calendar;

/**
 * Opens a DateWheelDialog titled with select_complication_time for one row of UserChoiceActivity,
 * starting at the date on the row's button, and passes the pick to TimeSelectCallback, which
 * writes it back to that button and, if the row is selected, into selectedItems under key.
 */
class TimeChoiceClickListener implements View.OnClickListener {
    /**
     * The adapter gives the hosting activity and the shared selectedItems map.
     */
    final UserChoiceActivity.ComplicationChoiceAdapter adapter;
    final Button button;
    final RelativeLayout layout;
    /**
     * Row key in selectedItems, taken from the constructor's which argument.
     */
    final String key;

    TimeChoiceClickListener(
        UserChoiceActivity.ComplicationChoiceAdapter adapter,
        Button button,
        RelativeLayout layout,
        String which) {
        this.adapter = adapter;
        this.button = button;
        this.layout = layout;
        this.key = which;
    }

    @Override
    public void onClick(View v) {
        //获取选择的时间
        String date = button.getText().toString();
        // Stays null when the button is empty or parsing fails; either way the wheel then starts
        // at today's date.
        Calendar calendar = null;
        if (!StringUtils.isEmpty(date)) {
            //解析时间文字
            calendar = DateUtils.YYYYMMDDString2Calendar(date);
        }

        //如果解析时间失败，
        if (calendar == null) {
            // 默认展示系统当前时间
            calendar = Calendar.getInstance();
        }
        // The month is passed zero-based as Calendar reports it, so a March date gives 2.
        DateWheelDialog dial = new DateWheelDialog(adapter.activity, adapter.activity.getString(R.string.select_complication_time),
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
            new TimeSelectCallback(this)
        );


        dial.show();
    }
}
