package com.mirelor.foodsport.main.Views;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirelor.common.logger.Logger;

/**
 * A failed home walk request: logged; the card keeps what the cache gave it.
 */
public class HomeWalkErrorListener implements Response.ErrorListener {
    private final FoodSportFacade facade;

    public HomeWalkErrorListener(FoodSportFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.e("FoodSportFacade", "home walk request failed: " + error);
    }
}
