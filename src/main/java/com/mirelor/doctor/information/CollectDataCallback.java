/*
 * Handles the response for one page of favourites requested by
 * DoctorInfoSaveActivity.requestFavorites, writing directly into that activity's package-visible
 * fields. Every path clears the activity's requesting flag. On success, the "d" object is parsed
 * into a TreasureBeanPage and given to the adapter, pageIndex moves forward, and the list's paging
 * mode is set. The first page also clears the old items and rewrites the disk cache. A parse
 * failure rolls pageIndex back.
 */
package com.mirelor.doctor.information;

import android.view.View;

import com.mirelor.common.bean.CacheType;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.treasure.db.bean.TreasureBeanPage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的收藏数据的返回数据处理类
 */
class CollectDataCallback implements DataCallback<JSONObject> {

    final DoctorInfoSaveActivity activity;

    CollectDataCallback(DoctorInfoSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String errorMsg) {
        // pageIndex is left as it was, so the next load-more asks for the same page number again.
        activity.listView.onRefreshComplete();
        activity.requesting = false;
        ToastUtils.ToastMessage(activity, errorMsg);
        activity.progressLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSuccess(JSONObject data) {

        activity.requesting = false;

        // A null response only ends the refresh and hides the progress layout; pageIndex and the
        // list stay as they were.
        if (data == null) {
            activity.listView.onRefreshComplete();
            activity.progressLayout.setVisibility(View.INVISIBLE);
            return;
        }

        // pageIndex is advanced before parsing so that it equals the page just received. For
        // example, a reset request sets pageIndex to 0 and asks for page 1; here it becomes 1,
        // which selects the first-page branch below.
        activity.pageIndex++;

        try {
            JSONObject page = data.getJSONObject("d");
            TreasureBeanPage beanPage = TreasureBeanPage.fromObject(page);

            // Old items and the cache are replaced by the first page, even when it is empty.
            if (activity.pageIndex == 1) {

                activity.favoriteAdapter.clearOld();
                activity.cacheManager.
                        writeCacheString(data.toString(),
                                CacheType.TreasureFav, activity.activeUser.getSn());
            }
            activity.favoriteAdapter.setTreasureContent(beanPage);

            activity.listView.onRefreshComplete();

            // Whether more pages exist decides the mode: pull-from-end stays available, or pulling
            // is turned off entirely.
            if (beanPage.isMore()) {
                activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }

            // Only the first successful parse chooses between the list and the empty view. Later
            // pages leave that visibility alone.
            if (!activity.loadedOnce) {

                activity.loadedOnce = true;
                activity.listView.setVisibility(View.VISIBLE);

                if (beanPage.getBeanArrayList().size() == 0) {
                    activity.listView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);

                } else {
                    activity.emptyView.setVisibility(View.GONE);
                }
                activity.progressLayout.setVisibility(View.GONE);
            }
            activity.favoriteAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            Logger.printThrowable(e);
            // The increment above is undone, so a retry requests the same page.
            activity.pageIndex--;
            activity.listView.onRefreshComplete();
            activity.progressLayout.setVisibility(View.INVISIBLE);
        }
    }
}
