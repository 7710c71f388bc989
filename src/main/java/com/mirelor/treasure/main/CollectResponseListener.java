/*
 * Applies the favourites reply to TreasureCollectFragment. Both paths stop the refresh animation
 * and clear loading, and an error also toasts its message. A success parses the whole reply as one
 * page, resets and caches on the first page, appends to the adapter, advances page and sets the
 * pull mode. On the first success only, it also swaps the progress layout for either the list or
 * the empty view.
 */
package com.mirelor.treasure.main;

import android.view.View;

import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.treasure.db.bean.TreasureBeanPage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;

class CollectResponseListener implements DataCallback<JSONObject> {

    final TreasureCollectFragment collectFragment;

    CollectResponseListener(TreasureCollectFragment collectFragment) {
        this.collectFragment = collectFragment;
    }

    @Override
    public void onError(String error) {
        collectFragment.listView.onRefreshComplete();
        collectFragment.loading = false;
        // The progress layout keeps its space but is not drawn.
        collectFragment.progressLayout.setVisibility(View.INVISIBLE);
        if(collectFragment.getActivity() != null) ToastUtils.ToastMessage(collectFragment.getActivity(), error);
    }

    @Override
    public void onSuccess(JSONObject result) {
        collectFragment.loading = false;
        collectFragment.listView.onRefreshComplete();
        if(null != result) {
            TreasureBeanPage treasureBeanPage = TreasureBeanPage.fromObject(result);
            // Here page is tested before it is incremented, so page 1 marks the first page, and
            // the old rows are dropped.
            if(collectFragment.page == 1) {
                collectFragment.treasureAdapter.clearOld();
                // Only a non-empty first page is cached. The cache key is made of the TreasureFav
                // type, the category id and the active user's sn. An empty reply leaves any
                // earlier cache as it is.
                if(treasureBeanPage.getBeanArrayList().size() > 0)
                    collectFragment.cacheManager.writeCacheString(result.toString(), CacheType.TreasureFav, collectFragment.catId, collectFragment.activeUser.getSn());
            }
            collectFragment.page++;
            collectFragment.treasureAdapter.setTreasureContent(treasureBeanPage);
            // While more pages exist, only pull-up is available. Once isMore is false the list
            // becomes DISABLED, which turns off pull-down too.
            if(treasureBeanPage.isMore()) {
                collectFragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                collectFragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            // The refreshed flag limits the visibility switch to the first success. If that first
            // page is empty, the list is hidden and emptyView is shown.
            if(!collectFragment.refreshed) {
                collectFragment.refreshed = true;
                collectFragment.listView.setVisibility(View.VISIBLE);
                if(treasureBeanPage.getBeanArrayList().size() == 0) {
                    collectFragment.listView.setVisibility(View.GONE);
                    collectFragment.emptyView.setVisibility(View.VISIBLE);
                } else {
                    collectFragment.emptyView.setVisibility(View.GONE);
                }
                collectFragment.progressLayout.setVisibility(View.GONE);
            }
            collectFragment.treasureAdapter.notifyDataSetChanged();
        }
    }
}
