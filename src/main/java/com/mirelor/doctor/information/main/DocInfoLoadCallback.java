/*
 * Processes the response for the info fragment's category grid. It raises a red dot when the
 * response's OLVersion is above the cached one, picks either the cached category JSON or the fresh
 * body according to the response flag, counts categories with new content, and fills the carousel
 * and the grid. Per-request state lives in the fragment (requesting, loaded, articles, adapter),
 * while AppSettings keeps per-category version numbers and new flags between runs.
 */
package com.mirelor.doctor.information.main;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.information.adapter.InfoGridAdapter;
import com.mirelor.doctor.information.bean.ArticleModel;
import com.mirelor.doctor.information.bean.ArticleModelResult;

import org.json.JSONException;
import org.json.JSONObject;

 class DocInfoLoadCallback implements DataCallback<JSONObject>{

    final DocInfo_InfoFragment fraginfo;
    final AppContext appcontext;

    DocInfoLoadCallback(DocInfo_InfoFragment fragment, AppContext appContext) {
        this.fraginfo= fragment;
        this.appcontext= appContext;
    }

    @Override
    public void onError(String error) {
            //信息加载失败
        fraginfo.requesting = false;
        fraginfo.refreshLayout.onRefreshComplete();
            //请求失败
            if (fraginfo.getActivity() != null){
                ToastUtils.ToastMessage(appcontext, error);
            }
    }

    @Override
    public void onSuccess(JSONObject obj) {
        fraginfo.requesting = false;

            fraginfo.refreshLayout.onRefreshComplete();
            Log.i(fraginfo.TAG, obj.toString());
            // Nothing is applied unless the fragment is still attached and the status field s
            // equals -200; loaded is set only on this path.
            if (fraginfo.getActivity() != null && obj.optInt("s") == -200) {
                fraginfo.loaded = true;
                try {
                    ArticleModelResult result = null;
                    JSONObject basicObj = obj.optJSONObject("d");

                    // 新版本网站
                    int maxVersion = basicObj.optInt("OLVersion");

                    String oldMaxVersion = fraginfo.cacheUtil.readCacheString(CacheType.Article_Cate_MaxVersion);
                    // A missing or empty cached version counts as 0, so on a first run any
                    // positive OLVersion, say 3, turns the study red dot on.
                    if (maxVersion > Integer.parseInt((TextUtils.isEmpty(oldMaxVersion) ? "0" : oldMaxVersion))) {
                        // 显示红点
                        AppSettings.getInstance(fraginfo.getActivity()).setStudyRedShow(true);
                    }

                    // With flag 0 the body is not used for categories and the last cached JSON is
                    // parsed instead; if nothing is cached, result stays null and the grid is left
                    // as it is.
                    if (basicObj.optInt("flag") == 0) {
                        String jsonstring = fraginfo.cacheUtil.readCacheString(CacheType.Article_Cate);
                        if (jsonstring != null && !"".equals(jsonstring)) {
                            result = ArticleModelResult.fromObject(new JSONObject(jsonstring),fraginfo.getActivity());
                        }
                    } else {
                        // Any other flag stores the body and its OLVersion as the new cache, which
                        // later flag-0 responses and the version check above then read.
                        fraginfo.cacheUtil.writeCacheString(basicObj.toString(), CacheType.Article_Cate);
                        fraginfo.cacheUtil.writeCacheString(String.valueOf(maxVersion), CacheType.Article_Cate_MaxVersion);
                        result = ArticleModelResult.fromObject(basicObj,fraginfo.getActivity());
                        //对比，得到有更新的栏目
                        int showNewNum = 0;
                        for (ArticleModel model : result.getArticleModelList()) {

                            // A category already flagged new keeps its flag, has its stored
                            // version synced and still counts. Otherwise it counts only when its
                            // versionNum is above the stored one: for example, stored 4 and
                            // received 5 stores 5, sets the flag and counts one.
                            if (AppSettings.getInstance(fraginfo.getActivity()).getCurCateShowNewFlag(model.getId())) {
                                //将新版本号赋值给缓存
                                AppSettings.getInstance(fraginfo.getActivity()).setCateVersionNum(model.getId(), Integer.parseInt(model.getVersionNum()));
                                showNewNum++;
                            } else {
                                //判断是否有更新
                                if (Integer.parseInt(model.getVersionNum()) > AppSettings.getInstance(fraginfo.getActivity()).getCateVersionNum(model.getId())) {
                                    //有新的更新设置标记
                                    //更新缓存中的版本号
                                    AppSettings.getInstance(fraginfo.getActivity()).setCateVersionNum(model.getId(), Integer.parseInt(model.getVersionNum()));
                                    //设置标志位
                                    AppSettings.getInstance(fraginfo.getActivity()).setCurCateShowNewFlag(model.getId(), true);
                                    showNewNum++;
                                }

                            }
                        }
                        Log.i(fraginfo.TAG, "the show new num = " + showNewNum);
                        // The count is stored even when it is zero, replacing the old value; this
                        // method only ever turns the info red dot on.
                        AppSettings.getInstance(fraginfo.getActivity()).setShowNewNum(showNewNum);
                        if (showNewNum > 0) {
                            AppSettings.getInstance(fraginfo.getActivity()).setInfoRedShow(true);
                        }


                    }
                    if (result != null) {
                        if (result.getArticleModelCarouselList() != null && result.getArticleModelCarouselList().size() > 0) {
                            fraginfo.topLayout.setVisibility(View.VISIBLE);
                            fraginfo.showCarousel(result.getArticleModelCarouselList());
                        }

                        // The first result installs the returned list itself as fraginfo.articles;
                        // later results copy into that same list, so the adapter keeps its backing
                        // data.
                        if (fraginfo.adapter == null) {
                            fraginfo.articles = result.getArticleModelList();
                            fraginfo.adapter = new InfoGridAdapter(fraginfo.articles, fraginfo.getActivity());
                            fraginfo.topicGrid.setAdapter(fraginfo.adapter);
                        } else {
                            fraginfo.articles.clear();
                            fraginfo.articles.addAll(result.getArticleModelList());
                            fraginfo.adapter.notifyDataSetChanged();
                        }

                    }
                } catch (JSONException e) {
                    // JSON parsing failures are logged, and the rest of the UI update is skipped.
                    Logger.printThrowable(e);
                }
            }
    }
}
