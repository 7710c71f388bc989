package com.mirelor.foodsport.main;

import com.mirelor.common.ui.views.PLAView.XListView;

/**
 * RecipesSearchActivity's result list: reaching its end asks for the next page of the same words
 * while there is one. Pull-down refresh is off.
 */
public class SearchRefreshListener implements XListView.IXListViewListener {
    private final RecipesSearchActivity activity;

    public SearchRefreshListener(RecipesSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (activity.hasMore) {
            activity.searchRecipes(activity.searchEdit.getText().toString().trim());
        }
    }
}
