/*
 * Updates RecipesMoreActivity's shared adapter, page, hasMore and isLoading fields from the page
 * carried in the message. isLoading is cleared at the end on success and failure alike, and only
 * then does RecipesRefreshListener ask for the next page.
 */
package com.mirelor.foodsport.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.common.bean.CacheType;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.bean.RecipesDetail;
import com.mirelor.foodsport.db.bean.RecipesList;

import java.util.List;

/**
 * RecipesMoreActivity's answers: 0 brings a page (RecipesList: the first page replaces the list
 * and the cache that the screen shows first, later pages are added), 1 a failed request. Both end
 * the loading.
 */
public class RecipesMoreHandler extends Handler {
    private final RecipesMoreActivity activity;

    public RecipesMoreHandler(RecipesMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            RecipesList recipesList = (RecipesList) msg.obj;
            // A page number of 1 or less means a fresh list, so only such pages replace the data
            // and rewrite the RecipesHome cache.
            if (recipesList.getPageNum() <= 1) {
                activity.adapter.setData(recipesList.getRecipesList());
                activity.cacheManager.writeCacheString(recipesList.toJSONObject().toString(),
                        CacheType.RecipesHome);
            } else {
                // Later pages are appended to the list that the adapter returns from getData.
                List<RecipesDetail> data = activity.adapter.getData();
                data.addAll(recipesList.getRecipesList());
            }
            activity.adapter.notifyDataSetChanged();
            activity.page = recipesList.getPageNum();
            // More pages are offered only while the page number is below getPageSize and the list
            // is shorter than maxCount: page 3 of 5 with 60 of 100 rows keeps loading.
            activity.hasMore = recipesList.getPageNum() < recipesList.getPageSize()
                    && activity.adapter.getCount() < activity.maxCount;
            activity.listView.setPullLoadEnable(activity.hasMore);
        } else if (msg.what == 1) {
            ToastUtils.ToastMessage(activity, activity.getResources().getString(R.string.server_unavailable));
        }
        activity.isLoading = false;
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
