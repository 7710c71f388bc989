package com.mirelor.data.facade;

import android.os.AsyncTask;
import android.widget.RadioGroup;

import com.mirelor.data.db.bean.DataStatistics;
import com.mirelor.data.glucose.SuggestUtils;
import com.mirelor.doctor.R;

import java.util.Calendar;

/**
 * Builds the week report of the evaluation page: this week's statistics (from Monday 00:00 until
 * now) against last week's, as SuggestUtils.getWeekSuggestContent words them. The texts of the
 * checked tab and the average on the target bar are shown when it ends, and the loading dialog
 * shown before it started is closed.
 */
class LoadSuggestTask extends AsyncTask<Void, Void, DataStatistics> {
    final DataSuggest activity;

    LoadSuggestTask(DataSuggest activity) {
        this.activity = activity;
    }

    @Override
    protected DataStatistics doInBackground(Void... params) {
        Calendar c = Calendar.getInstance();
        long end = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int weekDay = c.get(Calendar.DAY_OF_WEEK);
        c.add(Calendar.DAY_OF_MONTH, -(weekDay == Calendar.SUNDAY ? 6 : weekDay - Calendar.MONDAY));
        long weekStart = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, -7);
        long lastWeekStart = c.getTimeInMillis();

        DataStatistics week = activity.dataDb.queryModelSuggest(activity.userSn, weekStart, end, activity.settings);
        DataStatistics lastWeek = activity.dataDb.queryModelSuggest(activity.userSn, lastWeekStart, weekStart - 1, activity.settings);
        activity.suggestLists = SuggestUtils.getWeekSuggestContent(activity, week, lastWeek, activity.settings);
        return week;
    }

    @Override
    protected void onPostExecute(DataStatistics week) {
        activity.loadingDialog.dismiss();
        float[] bounds = SuggestUtils.getSettingBounds(activity.settings);
        activity.targetBar.setTarget(bounds[0], bounds[1]);
        activity.targetBar.setAverageValue(week.getAllDataAverage());
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.data_suggest_radio_group);
        new SuggestCheckedListener(activity).onCheckedChanged(group, group.getCheckedRadioButtonId());
    }
}
