/*
 * Turns the reply to one article-list request into screen and storage updates for the
 * IndicatorFragment that sent it. Both callbacks clear the fragment's loading flag and post
 * message 0 to its handler, which ends the pull-to-refresh animation. On success, the "d" object
 * is used in two steps. For the tab with order 0, the "banner" array is first cached to disk and
 * rebuilt into the carousel. Then the "list" array is written into the DAO, the adapter is
 * reloaded from the DAO, and the page counter and refresh mode are set from the batch size.
 */
package com.mirelor.study.studypagers;

import android.util.Log;
import android.view.View;

import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.study.ArticalType;
import com.mirelor.study.bean.FindBannerItem;
import com.mirelor.study.bean.RecommandBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据加载回调
 */
class ArticleResponseListener implements DataCallback<JSONObject> {
    final IndicatorFragment fragment;
    /**
     * True when the request came from a pull-up for the next page; this decides whether stored
     * rows are deleted first and whether page is reset or incremented.
     */
    final boolean loadMore;

    ArticleResponseListener(IndicatorFragment fragment, boolean loadMore) {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }

    @Override
    public void onError(String errMsg) {
        Log.e(fragment.tagName, "errMsg-----------------" +errMsg);
        // On failure page and mode stay as they were, so the same page is asked for again on the
        // next pull.
        fragment.handler.sendEmptyMessage(0);
        fragment.loading = false;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Loading is cleared and the animation ended before any checks, so both happen even when
        // the response is null or has no "d".
        fragment.loading = false;
        fragment.handler.sendEmptyMessage(0);
        if (fragment.activity != null && response != null) {

            JSONObject data = response.optJSONObject("d");
            if (data != null) {
                // Only the order-0 tab builds the banner header in onCreate, so bannerContainer
                // and bannerLayout exist only on this path.
                if (fragment.order == 0) {
                    //处理Banner数据
                    JSONArray jsonArray = data.optJSONArray("banner");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        fragment.bannerContainer.setVisibility(View.VISIBLE);
                        // Storing the count in settings lets loadLocal restore the same cap;
                        // processData shows min(bannerCount, size) items, so all banners from a
                        // fresh response are shown.
                        fragment.bannerCount = jsonArray.length();
                        AppSettings.getInstance(fragment.activity).setBannerLength(fragment.bannerCount);
                        // The raw array text is cached so loadLocal can rebuild the carousel
                        // before any network reply.
                        fragment.cacheManager.writeCacheString(jsonArray.toString(), CacheType.StudyBannerList);
                        try {
                            fragment.bannerItems = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                FindBannerItem item = fragment.gson.fromJson(jsonArray.get(i).toString(), FindBannerItem.class);
                                fragment.bannerItems.add(item);
                            }
                            fragment.processData(fragment.bannerItems);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // Overwrites the cached banner text, so loadLocal no longer restores the
                        // banners that were shown before.
                        fragment.cacheManager.writeCacheString("",CacheType.StudyBannerList);
                        fragment.bannerContainer.setVisibility(View.GONE);
                    }
                }

                //处理列表数据
                JSONArray array = data.optJSONArray("list");
                if (array != null && array.length() != 0) {
                    List<RecommandBean> beans = RecommandBean.fromJSONArray(array);
                    // A fresh load (not loadMore) first deletes this tab's stored rows through the
                    // DAO, passing the new beans; a load-more only adds.
                    if (!loadMore) {
                        if(fragment.order == 0){
                            fragment.recommandDao.deleteBeansByDatatype(ArticalType.RecommandType, 1000, beans);
                        }else{
                            fragment.recommandDao.deleteBeansByDatatype(ArticalType.IndicatorType, fragment.order, beans);
                        }
                    }
                    // Tagging non-zero tabs with their order lets getBeansByAttr("indicatorindex",
                    // order) find them again here and in loadLocal.
                    if (fragment.order != 0) {
                        for (RecommandBean bean : beans
                                ) {
                            bean.setIndicatorIndex(fragment.order);
                        }
                    }
                    fragment.recommandDao.insertDataList(beans, fragment.order==0?
                            ArticalType.RecommandType:ArticalType.IndicatorType);
                    // The adapter is filled from the DAO rather than from beans, so after a
                    // load-more it shows every stored row for this tab, earlier pages included.
                    if (fragment.order == 0){
                        fragment.adapter.setList(
                                fragment.recommandDao.getBeansByAttr("isrecommand", "1")
                                , false);
                    }else{
                        fragment.adapter.setList(fragment.recommandDao.getBeansByAttr("indicatorindex", String.valueOf(fragment.order))
                                , false);
                    }
                    // 20 matches the page size the fragment sends as "pre". Example: a fresh load
                    // of 20 rows sets mode BOTH and page 2; a pull-up returning 20 makes page 3; a
                    // pull-up returning 7 leaves page at 3 and the mode unchanged.
                    if (beans.size() < 20) {
                        if (!loadMore) {
                            // Both the widget mode and the listener are switched, since
                            // setRefreshMode picks the listener that matches the mode.
                            fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            fragment.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }else{
                        if(!loadMore){
                            //初次打开界面，刷新加载数据
                            fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
                            fragment.setRefreshMode(PullToRefreshBase.Mode.BOTH);
                            // Page 1 has just been fetched, so the next pull-up asks for page 2.
                            fragment.page = 2;
                        }else{
                            fragment.page++;
                        }
                    }
                    // Once set, refreshData on later resumes shows stored rows and skips the
                    // network request.
                    fragment.dataLoaded = true;
                } else {
                    // An empty or missing list on a fresh load clears the adapter and disables
                    // pull-up; on a load-more nothing changes and dataLoaded stays as it was.
                    if (!loadMore) {
                        fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        fragment.setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        fragment.adapter.setList(new ArrayList<RecommandBean>(), loadMore);
                    }
                }
            }
        }
    }
}
