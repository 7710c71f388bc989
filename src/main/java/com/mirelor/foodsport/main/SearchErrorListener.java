/*
 * Turns any failed Volley search request into the empty message 1 on RecipesSearchActivity's
 * handler, which treats it as a failure; the details of the error are dropped.
 */
package com.mirelor.foodsport.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed recipe search of RecipesSearchActivity (1).
 */
public class SearchErrorListener implements Response.ErrorListener {
    private final RecipesSearchActivity activity;

    public SearchErrorListener(RecipesSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handler.sendEmptyMessage(1);
    }
}
