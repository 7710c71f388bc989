package com.mirelor.foodsport.main;

import com.android.volley.Response;
import com.mirelor.foodsport.db.bean.RecipesList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of search results for RecipesSearchActivity: handed to its handler (0), or a failure (1)
 * when the answer cannot be read.
 */
public class SearchSuccessListener implements Response.Listener<JSONObject> {
    private final RecipesSearchActivity activity;

    public SearchSuccessListener(RecipesSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            RecipesList recipesList = RecipesList.fromJSONObject(response, activity);
            activity.handler.obtainMessage(0, recipesList).sendToTarget();
        } catch (JSONException e) {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
