/*
 * Opens FoodSportMonth from SportConsume with the flag that marks it as not the food month.
 */
package com.mirelor.foodsport.main;

import android.content.Intent;
import android.view.View;

/**
 * SportConsume's "show all": opens the month of consumption.
 */
public class ShowAllClickListener implements View.OnClickListener {
    private final SportConsume activity;

    public ShowAllClickListener(SportConsume activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FoodSportMonth.class);
        // false tells FoodSportMonth it is reached from the sport consumption side, not the food
        // side.
        intent.putExtra("isFoodMonth", false);
        activity.startActivity(intent);
    }
}
