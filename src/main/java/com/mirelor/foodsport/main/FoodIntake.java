/*
 * Shows today's calorie intake against the recommended amount. onCreate reads the recommendation
 * (index 0 of getRecommendCalorie) and today's total from FoodSportDbManager2 over the day's start
 * and end times. It fills a list header with the date, a circle view, and three lines:
 * recommended, eaten so far, and remaining. onResume rebuilds mealRows from the dawn slot and time
 * points 1 to 7, keeping only slots with content. The adapter then redraws from that shared list.
 */
package com.mirelor.foodsport.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CalorieCircleView;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.FoodSportDbManager2;
import com.mirelor.foodsport.db.model.TimePoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FoodIntake extends BaseActivity {
    Context context;
    FoodSportDbManager2 intakeDao;
    private FoodIntakeAdapter intakeAdapter;
    private String userSn;
    /**
     * Each inner list holds the meal text and its calorie rounded to a whole number. The same list
     * object is handed to the adapter.
     */
    private ArrayList<ArrayList<String>> mealRows;
    private AppContext appContext;

    private void addMealRow(String content, float calorie) {
        // Slots with empty content add no row. The calorie is formatted with Locale.US, so 249.6
        // becomes "250".
        if (!StringUtils.isEmpty(content)) {
            ArrayList<String> list = new ArrayList<String>();
            list.add(content);
            list.add(String.format(Locale.US, "%.0f", calorie));
            mealRows.add(list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_activity_food_intake_layout);
        setTitle(getResources().getString(R.string.calorie_intake));
        setRightIcon(R.string.icon_string_help, new IntakeHelpClickListener(this), false);
        context = this;
        intakeDao = FoodSportDbManager2.getInstance(context);
        appContext = (AppContext) context.getApplicationContext();
        userSn = appContext.getActiveUser().getSn();
        // The list is created here because onResume, which runs after onCreate, clears and refills
        // it.
        mealRows = new ArrayList<>();

        float[] array = intakeDao.getRecommendCalorie(userSn);
        long startTime = DateUtils.getTodayStartTime();
        long endTime = DateUtils.getTodayEndTime();

        float todayCalorie = intakeDao.getFoodCalorie(userSn, startTime,
                endTime);
        View header = LayoutInflater.from(context).inflate(
                R.layout.food_sport_intake_list_top_layout, null);
        ListView lv = (ListView) findViewById(R.id.day_intake_food_list);
        lv.addHeaderView(header);
        TextView tv_date = (TextView) header
                .findViewById(R.id.food_intake_calendar);
        // The date is formatted once here and uses the default locale, so it is not refreshed on
        // later resumes.
        tv_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        header.findViewById(R.id.food_intake_show_all).setOnClickListener(new IntakeShowAllClickListener(this));
        CalorieCircleView cv = (CalorieCircleView) header
                .findViewById(R.id.food_intake_circle_view);

        cv.showCurrentValue(true);

        // The circle view gets three values, in this order: zero, the recommended intake, and
        // today's total.
        float[] tempArray = {0, array[0], todayCalorie};
        cv.setValues(tempArray);

        intakeAdapter = new FoodIntakeAdapter(this, context);
        intakeAdapter.setData(mealRows);
        lv.setAdapter(intakeAdapter);

        TextView tv_should_intake = (TextView) header
                .findViewById(R.id.food_today_should_intake);
        TextView tv_already_intake = (TextView) header
                .findViewById(R.id.food_today_already_intake);
        TextView tv_also_intake = (TextView) header
                .findViewById(R.id.food_today_also_intake);
        String text = String.format(Locale.US, getResources().getString(
                R.string.today_intake_food_calorie1), array[0]);
        // Rounding goes through "%.0f", which rounds half up: 1849.5 becomes "1850" and then 1850.
        int shoulIntake = Integer.valueOf(String.format(Locale.US, "%.0f",
                array[0]));
        tv_should_intake.setText(intakeDao.getTextString(text, 7,
                getResources().getColor(R.color.data_normal)));

        text = String.format(Locale.US, getResources().getString(
                R.string.today_intake_food_calorie2), todayCalorie);
        int alreadyIntake = Integer.valueOf(String.format(Locale.US, "%.0f",
                todayCalorie));
        tv_already_intake.setText(intakeDao.getTextString(text, 4, getResources().getColor(R.color.data_normal)));

        // The remaining amount is clamped at zero: recommending 1800 and eating 2100 gives -300,
        // which is shown as 0.
        int remainder = shoulIntake - alreadyIntake;
        if (remainder < 0) {
            remainder = 0;
        }
        cv.setTopText(getResources().getString(
                R.string.calorie_already_intake_string));
        text = String.format(Locale.US, getResources().getString(
                R.string.today_intake_food_calorie3), remainder);
        tv_also_intake.setText(intakeDao.getTextString(text, 5, getResources().getColor(R.color.data_high)));

    }

    @Override
    protected void onResume() {
        super.onResume();
        long startTime = DateUtils.getTodayStartTime();
        long endTime = DateUtils.getTodayEndTime();
        // The list is cleared first so repeated resumes don't duplicate rows.
        mealRows.clear();
        // 添加凌晨数据
        addMealRow(intakeDao.getMealContent(userSn, TimePoint.Time_Dawn, startTime, endTime), intakeDao.getMealCalorie(userSn, TimePoint.Time_Dawn, startTime, endTime));
        // 添加其他时间段的数据
        for (int i = 1; i < 8; i++) {
            addMealRow(intakeDao.getMealContent(userSn, TimePoint.getTimePointById(i), startTime, endTime), intakeDao.getMealCalorie(userSn, TimePoint.getTimePointById(i), startTime, endTime));
        }

        // mealRows is created in onCreate, so this branch always runs.
        if (mealRows != null) {

            intakeAdapter.setData(mealRows);
            intakeAdapter.notifyDataSetChanged();
        }
    }

}
