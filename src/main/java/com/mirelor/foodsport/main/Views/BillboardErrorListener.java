package com.mirelor.foodsport.main.Views;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mirelor.common.logger.Logger;

/**
 * A failed leaderboard request of the home card: logged; the card keeps what the cache gave it.
 */
public class BillboardErrorListener implements Response.ErrorListener {
    private final FoodSportFacade facade;

    public BillboardErrorListener(FoodSportFacade facade) {
        this.facade = facade;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.e("FoodSportFacade", "leaderboard request failed: " + error);
    }
}
