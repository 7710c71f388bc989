package com.mirelor.foodsport.main.Views;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * The day's walk records ({"state":"ok","count":n,"data":[...]}): an "ok" answer replaces the
 * cached one, and the cards are filled again from the cache.
 */
public class HomeWalkListener implements Response.Listener<JSONObject> {
    private final FoodSportFacade facade;

    public HomeWalkListener(FoodSportFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onResponse(JSONObject response) {
        if ("ok".equals(response.optString("state"))) {
            facade.cacheStore.setHomeWalk(facade.user.getSn(), response.toString());
            facade.loadHomeData();
        }
    }
}
