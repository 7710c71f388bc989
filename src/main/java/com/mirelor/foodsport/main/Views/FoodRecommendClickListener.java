/*
 * Answers a tap on the food card by starting FoodRecommend from the facade view's context; the
 * clicked view is ignored, so every view this is set on does the same.
 */
package com.mirelor.foodsport.main.Views;

import android.content.Intent;
import android.view.View;

import com.mirelor.foodsport.main.FoodRecommend;

/**
 * FoodSportFacadeView's food card: opens FoodRecommend (the recommended meals).
 */
public class FoodRecommendClickListener implements View.OnClickListener {
    private final FoodSportFacadeView view;

    public FoodRecommendClickListener(FoodSportFacadeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.context.startActivity(new Intent(view.context, FoodRecommend.class));
    }
}
