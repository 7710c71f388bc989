package com.mirelor.foodsport.main.Views;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirelor.foodsport.main.utilClass.WalkRank;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The leaderboard answer ({"state":"ok","top":[...],"down":[...]}) for the walking card: the
 * steps between the user and number 1 (negative when the user is number 1) are cached and shown.
 * The user's own steps come from the user's entry in the board, else from the card's total.
 */
public class BillboardListener implements Response.Listener<JSONObject> {
    private final FoodSportFacade facade;
    private final String userSn;

    public BillboardListener(FoodSportFacade facade, String userSn) {
        this.facade = facade;
        this.userSn = userSn;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (!"ok".equals(response.optString("state"))) {
            return;
        }
        Gson gson = new Gson();
        ArrayList<WalkRank> ranks = gson.fromJson(response.optString("top", "[]"),
                new TypeToken<ArrayList<WalkRank>>() {}.getType());
        ArrayList<WalkRank> down = gson.fromJson(response.optString("down", "[]"),
                new TypeToken<ArrayList<WalkRank>>() {}.getType());
        ranks.addAll(down);
        if (ranks.isEmpty()) {
            return;
        }
        int between;
        if (userSn.equals(ranks.get(0).getUser_sn())) {
            between = -1;
        } else {
            int own = facade.totalSteps;
            for (WalkRank rank : ranks) {
                if (userSn.equals(rank.getUser_sn())) {
                    own = rank.getSteps();
                    break;
                }
            }
            between = ranks.get(0).getSteps() - own;
        }
        facade.cacheStore.setBeteenTop(userSn, between);
        facade.updateStepsText(between);
    }
}
