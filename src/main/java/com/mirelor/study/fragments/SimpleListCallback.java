/*
 * Applies one page of favourites from the server to the simple list fragment: favourite articles
 * or favourite storage items, chosen by the request key. A fresh load replaces the list and a
 * load-more appends to it. The raw list JSON is cached while page is 1. Pages hold 20 entries, and
 * the pull-to-refresh mode and the page counter follow the page size. Both callbacks first send
 * message 0 to the fragment's handler.
 */
package com.mirelor.study.fragments;

import com.mirelor.common.bean.CacheType;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.bean.FavoriteBean;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.treasure.main.TreasureUrls;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SimpleListCallback
    implements DataCallback<JSONObject>
{

    SimpleListCallback(SimpleListFragment fragment, String key, int type, boolean loadMore)
    {
        this.fragment = fragment;
        this.key = key;
        this.type = type;
        this.loadMore = loadMore;
    }

    @Override
    public void onError(String s)
    {
        fragment.handler.sendEmptyMessage(0);
        fragment.loading = false;
    }

    @Override
    public void onSuccess(JSONObject jsonobject)
    {
        fragment.handler.sendEmptyMessage(0);
        // With no activity the reply is dropped after the handler message, and loading stays true.
        if(fragment.activity == null)
        {
            return;
        } else
        {
            fragment.loading = false;
            try
            {
                if(jsonobject != null)
                {
                    JSONObject data = jsonobject.getJSONObject("d");
                    String listJson = data.optString("list");
                    // Only the first page is cached
                    if(fragment.page == 1)
                    {
                        // Articles use their own cache slot. For other keys, type 1 selects the
                        // food cache and any other type selects the drugs cache.
                        if(key.equals(TreasureUrls.ARTICAL_FAVORITE_LIST))
                            fragment.cacheManager.writeCacheString(listJson, CacheType.StudyFavoriteArticals);
                        else
                            fragment.cacheManager.writeCacheString(listJson, type != 1 ? CacheType.StudyFavoriteDrugs : CacheType.StudyFavoriteFood);
                    }
                    // An empty string or a literal "[]" counts as no data. On a fresh load that
                    // clears the matching list, and refreshViews still runs.
                    if(!StringUtils.isEmpty(listJson) && !listJson.equals("[]"))
                    {
                        if(key.equals(TreasureUrls.ARTICAL_FAVORITE_LIST))
                        {
                            List<RecommandBean> list = RecommandBean.fromJSONArray(listJson);
                            if(loadMore)
                            {
                                // A load-more advances the page only on a full page of 20: 20
                                // items move page 2 to 3, while 12 items leave it at 2.
                                if(list.size() >= 20)
                                    fragment.page = 1 + fragment.page;
                            } else
                            {
                                fragment.articleList.clear();
                                // A fresh page under 20 items is treated as the last, so only pull
                                // from start is allowed. Twenty or more enables both ends and sets
                                // page to 2 for the next load.
                                if(list.size() < 20)
                                {
                                    fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else
                                {
                                    fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
                                    fragment.page = 2;
                                }
                            }
                            if(list != null && list.size() > 0)
                            {
                                // contains uses RecommandBean equality to skip rows already
                                // listed, so overlapping pages add no duplicates.
                                for(RecommandBean recommandbean : list)
                                    if(!fragment.articleList.contains(recommandbean))
                                        fragment.articleList.add(recommandbean);
                            }
                        } else
                        {
                            List<FavoriteBean> favorites = FavoriteBean.fromJSONArray(listJson);
                            if(loadMore)
                            {
                                if(favorites.size() >= 20)
                                    fragment.page = 1 + fragment.page;
                            } else
                            {
                                fragment.storageList.clear();
                                if(favorites.size() < 20)
                                {
                                    fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else
                                {
                                    fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
                                    fragment.page = 2;
                                }
                            }
                            if(favorites != null && favorites.size() > 0)
                            {
                                for(FavoriteBean favoritebean : favorites)
                                {
                                    // Each favourite is looked up by did in the local storage
                                    // database, and the stored bean goes into the list instead of
                                    // the favourite. Duplicates are skipped in the same way.
                                    StorageBean storagebean = StorageDatabaseManager.getInstance(fragment.activity).getBeanById(favoritebean.getDid());
                                    if(!fragment.storageList.contains(storagebean))
                                        fragment.storageList.add(storagebean);
                                }

                            }
                        }
                    } else
                    if(!loadMore)
                        if(key.equals(TreasureUrls.ARTICAL_FAVORITE_LIST))
                            fragment.articleList.clear();
                        else
                            fragment.storageList.clear();
                    // Runs after any non-null reply, whether rows were added or a list was
                    // cleared.
                    fragment.refreshViews();
                }
            }
            catch(JSONException jsonexception)
            {
                Logger.printThrowable(jsonexception);
            }
            return;
        }
    }

    /**
     * key chooses the article or storage branch, type only picks the cache slot for storage lists,
     * and loadMore decides between appending and replacing.
     */
    final String key;
    final boolean loadMore;
    final SimpleListFragment fragment;
    final int type;
}
