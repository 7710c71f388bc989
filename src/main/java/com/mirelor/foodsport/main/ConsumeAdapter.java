package com.mirelor.foodsport.main;

import android.app.Activity;
import android.content.Context;

/**
 * The rows of SportConsume (sport, calories): the same rows as FoodIntake's, label and calorie text.
 */
public class ConsumeAdapter extends FoodIntakeAdapter {

    public ConsumeAdapter(Activity activity, Context context) {
        super(activity, context);
    }
}
