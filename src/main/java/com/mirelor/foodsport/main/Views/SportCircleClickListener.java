/*
 * Answers a tap on the sport calorie circle by starting SportConsume from the facade view's
 * context; the tapped circle view passed in is not used.
 */
package com.mirelor.foodsport.main.Views;

import android.content.Intent;

import com.mirelor.foodsport.main.SportConsume;

/**
 * FoodSportFacadeView's sport calorie circle: opens SportConsume (what was burnt today).
 */
public class SportCircleClickListener implements OnCircleClickListener {
    private final FoodSportFacadeView view;

    public SportCircleClickListener(FoodSportFacadeView view) {
        this.view = view;
    }

    @Override
    public void onCircleClick(FoodSportView circleView) {
        view.context.startActivity(new Intent(view.context, SportConsume.class));
    }
}
