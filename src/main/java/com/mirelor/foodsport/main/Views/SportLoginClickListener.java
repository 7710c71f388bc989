package com.mirelor.foodsport.main.Views;

import android.view.View;

import com.mirelor.app.ModuleRouter;

/**
 * FoodSportFacadeView's sport card, for a user who has not signed in: opens sign-in (route 2201).
 */
public class SportLoginClickListener implements View.OnClickListener {
    private final FoodSportFacadeView view;

    public SportLoginClickListener(FoodSportFacadeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ModuleRouter.getInstance(view.context).showActivity(2201);
    }
}
