/*
 * Each click starts RecipesSearchActivity on top of RecipesMoreActivity, using a plain intent with
 * no extras; the clicked view is ignored.
 */
package com.mirelor.foodsport.main;

import android.content.Intent;
import android.view.View;

/**
 * RecipesMoreActivity's title bar icon: opens the recipe search (RecipesSearchActivity).
 */
public class RecipesSearchClickListener implements View.OnClickListener {
    private final RecipesMoreActivity activity;

    public RecipesSearchClickListener(RecipesMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RecipesSearchActivity.class));
    }
}
