/*
 * Starts FoodSportMonth from FoodIntake on each click and passes the boolean extra isFoodMonth as
 * true for that screen to read.
 */
package com.mirelor.foodsport.main;

import android.content.Intent;
import android.view.View;

/**
 * FoodIntake's "show all": opens the month of intake.
 */
public class IntakeShowAllClickListener implements View.OnClickListener {
    private final FoodIntake activity;

    public IntakeShowAllClickListener(FoodIntake activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FoodSportMonth.class);
        intent.putExtra("isFoodMonth", true);
        activity.startActivity(intent);
    }
}
