/*
 * Expects the adapter's child to be a list of DefaultFood, as FoodRecommendAdapter provides. It
 * collects those foods' ids and hands them to FoodExchange as the ids extra.
 */
package com.mirelor.foodsport.main;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.mirelor.foodsport.db.bean.DefaultFood;

import java.util.ArrayList;

/**
 * A food row of FoodRecommend: opens FoodExchange with the ids of that row's foods.
 */
public class RecommendChildClickListener implements ExpandableListView.OnChildClickListener {
    private final FoodRecommend activity;

    public RecommendChildClickListener(FoodRecommend activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ArrayList<DefaultFood> foods = (ArrayList<DefaultFood>) parent.getExpandableListAdapter()
                .getChild(groupPosition, childPosition);
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (DefaultFood food : foods) {
            // Ids are narrowed to int for the extra, so an id beyond int range would wrap.
            ids.add((int) food.getId());
        }
        Intent intent = new Intent(activity, FoodExchange.class);
        intent.putIntegerArrayListExtra("ids", ids);
        activity.startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }
}
