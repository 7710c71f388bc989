/*
 * Each click starts RecipesFavActivity on top of RecipesMoreActivity, using a plain intent with no
 * extras; the clicked view is not consulted.
 */
package com.mirelor.foodsport.main;

import android.content.Intent;
import android.view.View;

/**
 * RecipesMoreActivity's title bar icon: opens the favourite recipes (RecipesFavActivity).
 */
public class RecipesFavoriteClickListener implements View.OnClickListener {
    private final RecipesMoreActivity activity;

    public RecipesFavoriteClickListener(RecipesMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RecipesFavActivity.class));
    }
}
