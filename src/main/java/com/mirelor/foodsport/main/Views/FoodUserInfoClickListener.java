package com.mirelor.foodsport.main.Views;

import android.view.View;

import com.mirelor.app.ModuleRouter;

/**
 * FoodSportFacadeView's food card, for a user whose profile lacks what the recommendation needs: opens the health info screen (route 2206).
 */
public class FoodUserInfoClickListener implements View.OnClickListener {
    private final FoodSportFacadeView view;

    public FoodUserInfoClickListener(FoodSportFacadeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ModuleRouter.getInstance(view.context).showActivity(2206);
    }
}
