package com.mirelor.foodsport.main.Views;

import android.view.View;

/**
 * A tap on FoodSportView's circle, passed on to the listener set with setOnCircleClickedListener.
 */
public class CalorieCircleClickListener implements View.OnClickListener {
    private final FoodSportView view;

    public CalorieCircleClickListener(FoodSportView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.circleClickListener != null) {
            view.circleClickListener.onCircleClick(view);
        }
    }
}
