package com.mirelor.foodsport.main;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * FoodRecommend's meal groups stay expanded: a click on a group is consumed.
 */
public class RecommendGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final FoodRecommend activity;

    public RecommendGroupClickListener(FoodRecommend activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
