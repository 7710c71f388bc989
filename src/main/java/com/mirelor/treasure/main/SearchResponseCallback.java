/*
 * Handles the answer to a knowledge search made by TreasureSearch, writing straight into that
 * activity's fields. Both outcomes clear loading, so TreasureSearch.search accepts the next
 * request, and both end the pull-to-refresh and swap the progress bar for the list. On success the
 * parsed page goes to the adapter, the pull mode and page counter advance, and hasResults is set.
 */
package com.mirelor.treasure.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.treasure.db.bean.TreasureBeanPage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class SearchResponseCallback implements DataCallback<JSONObject> {
    final TreasureSearch activity;

    SearchResponseCallback(TreasureSearch activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error) {
        activity.loading = false;
        activity.listView.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
        ToastUtils.ToastMessage(activity.context, error);
    }

    @Override
    public void onSuccess(JSONObject contentObject) {
        activity.loading = false;
        JSONObject reader=new JSONObject();
        try {
            // The page is read from the "d" member. Malformed data is logged and leaves page
            // as it was, while the views leave the loading state.
            TreasureBeanPage page=TreasureBeanPage.fromObject(contentObject.getJSONObject("d"));
            activity.adapter.setTreasureContent(page);
            activity.listView.onRefreshComplete();
            // When the server reports more, pulling from the end triggers the next page; otherwise
            // pulling is switched off.
            if(page.isMore()) {
                activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }else{
                activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            // search sends page + 1, so after the first response page is 1 and the next pull asks
            // for page 2.
            activity.page ++;
            activity.listView.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);
            ArrayList<TreasureBean> beanArrayList=page.getBeanArrayList();
            // A null or empty list counts as no results and shows a toast.
            if(beanArrayList!=null && beanArrayList.size() > 0){
                activity.hasResults = true;
            }else{
                ToastUtils.ToastMessage(activity.context, activity.getResources().getString(R.string.treasure_search_result));
                activity.hasResults = false;
            }
        } catch (JSONException e) {
            Logger.printThrowable(e);
            activity.listView.onRefreshComplete();
            activity.listView.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);
        }

    }
}
