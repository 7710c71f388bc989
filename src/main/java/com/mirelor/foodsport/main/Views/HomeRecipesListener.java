package com.mirelor.foodsport.main.Views;

import com.android.volley.Response;
import com.mirelor.foodsport.db.bean.FoodRecipe;

import org.json.JSONObject;

/**
 * The home recipe answer: a readable recipe replaces the cached one, and the cards are filled
 * again from the cache.
 */
public class HomeRecipesListener implements Response.Listener<JSONObject> {
    private final FoodSportFacade facade;

    public HomeRecipesListener(FoodSportFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (FoodRecipe.fromJson(facade.context, response) != null) {
            facade.cacheStore.setHomeRecipes(facade.user.getSn(), response.toString());
            facade.loadHomeData();
        }
    }
}
