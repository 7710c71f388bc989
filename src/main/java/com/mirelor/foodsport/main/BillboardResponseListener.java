/*
 * Parses the server's JSON answer into the fragment's shared topRecords and downRecords fields,
 * and only then posts the refresh code, so the handler reads lists that are already set.
 */
package com.mirelor.foodsport.main;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirelor.foodsport.main.utilClass.WalkRank;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The leaderboard answer ({"state":"ok","top":[...],"down":[...]}): stores both lists and asks
 * the fragment to show them (100); any other state counts as a failure (101).
 */
public class BillboardResponseListener implements Response.Listener<JSONObject> {
    private final BillboardFragment fragment;

    public BillboardResponseListener(BillboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        // A missing state reads as an empty string and fails as well.
        if (!"ok".equals(response.optString("state"))) {
            fragment.sendWhat(fragment.failureWhat);
            return;
        }
        Gson gson = new Gson();
        // A missing key falls back to "[]", which gives an empty list instead of null.
        fragment.topRecords = gson.fromJson(response.optString("top", "[]"),
                new TypeToken<ArrayList<WalkRank>>() {}.getType());
        fragment.downRecords = gson.fromJson(response.optString("down", "[]"),
                new TypeToken<ArrayList<WalkRank>>() {}.getType());
        fragment.sendWhat(fragment.refreshWhat);
    }
}
