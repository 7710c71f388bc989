/*
 * Answers a tap on the food calorie circle by starting FoodIntake from the facade view's context;
 * the tapped circle view passed in is not used.
 */
package com.mirelor.foodsport.main.Views;

import android.content.Intent;

import com.mirelor.foodsport.main.FoodIntake;

/**
 * FoodSportFacadeView's food calorie circle: opens FoodIntake (what was eaten today).
 */
public class FoodCircleClickListener implements OnCircleClickListener {
    private final FoodSportFacadeView view;

    public FoodCircleClickListener(FoodSportFacadeView view) {
        this.view = view;
    }

    @Override
    public void onCircleClick(FoodSportView circleView) {
        view.context.startActivity(new Intent(view.context, FoodIntake.class));
    }
}
