package com.mirelor.foodsport.main;

import com.mirelor.common.ui.views.PLAView.XListView;

/**
 * RecipesMoreActivity's list: reaching its end asks for the next page, unless one is on its way
 * or there is none. Pull-down refresh is off.
 */
public class RecipesRefreshListener implements XListView.IXListViewListener {
    private final RecipesMoreActivity activity;

    public RecipesRefreshListener(RecipesMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (activity.hasMore && !activity.isLoading) {
            activity.loadRecipes();
        }
    }
}
