package com.mirelor.foodsport.main;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirelor.foodsport.main.utilClass.WalkHistoryItem;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The walking history answer ({"state":"ok","data":[...]}): stores the days and asks the fragment
 * to show them (100); any other state counts as a failure (101).
 */
public class WalkSuccessListener implements Response.Listener<JSONObject> {
    private final WalkHistoryFragment fragment;

    public WalkSuccessListener(WalkHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (!"ok".equals(response.optString("state"))) {
            fragment.sendMessageWhat(fragment.MSG_FAILURE);
            return;
        }
        fragment.historyList = new Gson().fromJson(response.optString("data", "[]"),
                new TypeToken<ArrayList<WalkHistoryItem>>() {}.getType());
        fragment.sendMessageWhat(fragment.MSG_SUCCESS);
    }
}
