/*
 * Starts FoodIntakeCalculate on top of FoodIntake for each click on the help icon; which view was
 * clicked does not matter.
 */
package com.mirelor.foodsport.main;

import android.content.Intent;
import android.view.View;

/**
 * FoodIntake's help icon: opens how the intake is calculated.
 */
public class IntakeHelpClickListener implements View.OnClickListener {
    private final FoodIntake activity;

    public IntakeHelpClickListener(FoodIntake activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FoodIntakeCalculate.class);
        activity.startActivity(intent);
    }
}
