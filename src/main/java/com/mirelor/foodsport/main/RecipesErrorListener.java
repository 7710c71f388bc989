/*
 * Turns any failed Volley request for a recipe page into the empty message 1 on
 * RecipesMoreActivity's handler, which treats it as a failure.
 */
package com.mirelor.foodsport.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed recipe page request of RecipesMoreActivity (1).
 */
public class RecipesErrorListener implements Response.ErrorListener {
    private final RecipesMoreActivity activity;

    public RecipesErrorListener(RecipesMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handler.sendEmptyMessage(1);
    }
}
