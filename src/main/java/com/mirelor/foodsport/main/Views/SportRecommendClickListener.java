/*
 * Answers a tap on the sport card by starting SportRecommend from the facade view's context; the
 * clicked view is ignored, so every view this is set on does the same.
 */
package com.mirelor.foodsport.main.Views;

import android.content.Intent;
import android.view.View;

import com.mirelor.foodsport.main.SportRecommend;

/**
 * FoodSportFacadeView's sport card: opens SportRecommend (the recommended sports).
 */
public class SportRecommendClickListener implements View.OnClickListener {
    private final FoodSportFacadeView view;

    public SportRecommendClickListener(FoodSportFacadeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.context.startActivity(new Intent(view.context, SportRecommend.class));
    }
}
