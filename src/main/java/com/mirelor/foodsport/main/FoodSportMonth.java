/*
 * Shows a month grid of daily calories, either intake or consumption, depending on the
 * "isFoodMonth" extra. The right-hand title text holds the selected month as "yyyy-MM", and
 * getSelectedMonth parses it back. loadMonthData walks each day of the month, sums that day's
 * calories from FoodSportDbManager2, and keeps only days with a positive total. It then shows the
 * grid or the empty view. The grid has three columns, and each cell's height is a third of the
 * screen width.
 */
package com.mirelor.foodsport.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.adapter.MonthCalorieAdapter;
import com.mirelor.foodsport.db.FoodSportDbManager2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class FoodSportMonth extends BaseActivity {
    Context context;
    SimpleDateFormat monthFormat;
    private MonthCalorieAdapter monthAdapter;
    private GridView dayGrid;
    private TextView emptyView;
    /**
     * False when there are no extras or the flag is absent, which selects consumption mode.
     */
    private boolean isFoodMode;
    /**
     * Each map holds a single entry of day-of-month to truncated calories, and only days with data
     * get one. Rebuilt on every load.
     */
    private ArrayList<HashMap<Integer, Integer>> dailyCalories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            isFoodMode = bundle != null && bundle.getBoolean("isFoodMonth", false);
        }
        if (isFoodMode) {
            setTitle(getResources().getString(R.string.calorie_intake));
        } else {
            setTitle(getResources().getString(R.string.calorie_consume));
        }
        monthFormat = new SimpleDateFormat("yyyy-MM");
        this.setRightText(monthFormat.format(new Date()), true,
                new MonthPickListener(this));
        setContentView(R.layout.food_month_activity_layout);
        context = this;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // A third of the screen width matches the three columns: a width of 1080 gives cells 360
        // high.
        int itemHeight = width / 3;

        dayGrid = (GridView) findViewById(R.id.food_month_gridview_id);
        dayGrid.setNumColumns(3);
        monthAdapter = new MonthCalorieAdapter(context);
        monthAdapter.setViewHeight(itemHeight);

        dayGrid.setAdapter(monthAdapter);

        emptyView = (TextView) findViewById(R.id.food_month_empty_id);

        Calendar date = Calendar.getInstance();

        loadMonthData(date);
    }

    /**
     * Turns the right-hand text back into a Date and falls back to the current time when it does
     * not parse.
     */
    final Date getSelectedMonth() {
        String selectMonth = getRightText();
        Date ret;
        try {
            ret = monthFormat.parse(selectMonth);
        } catch (ParseException e1) {
            e1.printStackTrace();
            ret = new Date();
        }
        return ret;
    }

    /**
     * 根据当前选择的日期，读取数据库信息，并显示年月日卡片信息
     */
    final void loadMonthData(Calendar date) {
        dailyCalories.clear();
        // The number of windows equals the month's length, from 28 to 31.
        int days = date.getActualMaximum(Calendar.DAY_OF_MONTH);
        long startDay = DateUtils.getDateZeroMonth(
                date.getTimeInMillis()).getTime();
        FoodSportDbManager2 mDao = FoodSportDbManager2.getInstance(context);
        String userSn = ((AppContext) getApplicationContext()).getActiveUser()
                .getSn();
        // Index 0 is the intake target and index 1 the consumption target. The chosen one goes to
        // the adapter as its second value.
        float[] percent = mDao.getRecommendCalorie(userSn);
        if (isFoodMode) {
            monthAdapter
                    .setViewData(new float[]{0, percent[0]});
            monthAdapter.setCircleTopText(getResources().getString(R.string.calorie_already_intake_string));
        } else {
            monthAdapter
                    .setViewData(new float[]{0, percent[1]});
            monthAdapter.setCircleTopText(getResources().getString(R.string.calorie_already_consume_string));
        }
        // i is the 1-based day of month. Each window spans one calendar day from startDay.
        Calendar dayCal = Calendar.getInstance();
        dayCal.setTimeInMillis(startDay);
        for (int i = 1; i < days + 1; i++) {
            // Calendar.add moves to the same time on the next calendar day, so a window stays one
            // calendar day long even when the day is not exactly 24 hours.
            dayCal.add(Calendar.DAY_OF_MONTH, 1);
            long nextDay = dayCal.getTimeInMillis();
            float dataValue = 0;
            if (isFoodMode) {
                dataValue = mDao.getFoodCalorie(userSn, startDay, nextDay);
            } else {
                dataValue = mDao.getSportCalorie(userSn, startDay, nextDay);
            }

            // Days totalling zero get no entry, and the value is truncated: 312.8 is stored as
            // 312.
            if (dataValue > 0) {
                HashMap<Integer, Integer> map = new HashMap<>();
                map.put(i, (int) dataValue);
                dailyCalories.add(map);
            }
            // The window slides forward, so each day's end becomes the next day's start and no gap
            // or overlap appears.
            startDay = nextDay;
        }

        if (dailyCalories.size() > 0) {
            dayGrid.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            monthAdapter.setData(dailyCalories);
            monthAdapter.notifyDataSetChanged();
        } else {
            dayGrid.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Only consumption mode replaces the empty text; intake mode keeps the layout's own
            // text.
            if (!isFoodMode) {
                emptyView.setText(getResources().getString(R.string.month_sport_empty));
            }

        }
    }
}
