package com.mirelor.foodsport.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.bean.RecipesList;

/**
 * RecipesSearchActivity's answers: 0 brings a page of results (RecipesList: the first page
 * replaces the list, later pages are added; no result at all shows the "no result" text), 1 a
 * failed search. Both end the search, so a new one can start.
 */
public class SearchHandler extends Handler {
    private final RecipesSearchActivity activity;

    public SearchHandler(RecipesSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            RecipesList recipesList = (RecipesList) msg.obj;
            if (recipesList.getPageNum() <= 1) {
                activity.adapter.setData(recipesList.getRecipesList());
            } else {
                activity.adapter.getData().addAll(recipesList.getRecipesList());
            }
            activity.adapter.notifyDataSetChanged();
            boolean empty = activity.adapter.getCount() == 0;
            activity.noResultView.setVisibility(empty ? View.VISIBLE : View.GONE);
            activity.listLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
            activity.page = recipesList.getPageNum();
            activity.hasMore = recipesList.getPageNum() < recipesList.getPageSize()
                    && activity.adapter.getCount() < activity.maxCount;
            activity.listView.setPullLoadEnable(activity.hasMore);
        } else if (msg.what == 1) {
            ToastUtils.ToastMessage(activity,
                    activity.getResources().getString(R.string.recipes_search_read_request_fail));
        }
        activity.isSearching = false;
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
