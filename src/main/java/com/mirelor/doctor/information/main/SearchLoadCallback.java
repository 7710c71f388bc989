/*
 * Applies search results to DoctorSearchInfoActivity. It clears searching, hides the progress
 * view, shows the list and hides the soft keyboard, then replaces or appends results. currentPage
 * counts the pages received for the current query, and loadFinished records whether results
 * arrived. Pull-up load-more stays enabled only while non-empty pages keep arriving.
 */
package com.mirelor.doctor.information.main;

import android.util.Log;
import android.view.View;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.information.adapter.ArticleListAdapter;
import com.mirelor.doctor.information.bean.Article;
import com.mirelor.doctor.information.bean.ArticleListWrapper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONArray;
import org.json.JSONObject;

 class SearchLoadCallback implements DataCallback<JSONObject> {
    final DoctorSearchInfoActivity activity;

     SearchLoadCallback(DoctorSearchInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError(String error) {
                activity.searching = false;
                activity.listView.onRefreshComplete();
                activity.listView.setVisibility(View.VISIBLE);
                activity.loadingProgress.setVisibility(View.GONE);
                if (activity.context != null){
                    ToastUtils.ToastMessage(activity.context, error);
                }
    }

    @Override
    public void onSuccess(JSONObject obj) {
        activity.searching = false;
            activity.listView.onRefreshComplete();
            activity.listView.setVisibility(View.VISIBLE);
            activity.loadingProgress.setVisibility(View.GONE);
            //加载成功
            if (obj != null) {
                activity.hideSoftKeyboard();// 隐藏软键盘
                // A non-null response with any status other than -200 only hides the keyboard and
                // changes nothing else.
                if (obj.optInt("s") == -200) {
                    try {
                        JSONArray array = obj.optJSONArray("d");
                        if (array.length() > 0) {
                            ArticleListWrapper wrapper = ArticleListWrapper.fromObject(array);
                            if (wrapper != null) {
                                for (Article article : wrapper.getArticleList()) {
                                    Log.i("Search", article.getSubject());
                                }
                                activity.loadFinished = true;
                                activity.currentPage++;
                                // currentPage is raised first, so the first page of a query (after
                                // the reset to 0) makes 1 and builds a fresh adapter, while later
                                // pages append to the same list.
                                if (activity.currentPage == 1) {
                                    activity.articles.clear();
                                    activity.articles.addAll(wrapper.getArticleList());
                                    activity.adapter = new ArticleListAdapter(activity.context, activity.articles, null, false);
                                    activity.listView.setAdapter(activity.adapter);
                                } else {
                                    activity.articles.addAll(wrapper.getArticleList());
                                    activity.adapter.notifyDataSetChanged();
                                }
                                // Only pulling from the end is allowed, so more results can be
                                // loaded but the list cannot be pulled down to refresh.
                                activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            }
                        } else {
                            // An empty page, first or later, disables pulling, shows the no-result
                            // toast and resets loadFinished and currentPage, so the next
                            // successful page replaces the list again.
                            activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
                            ToastUtils.ToastMessage(activity.context, activity.getResources().getString(R.string.treasure_search_result));
                            activity.loadFinished = false;
                            activity.currentPage = 0;
                        }
                    } catch (Exception e) {
                        // Any exception raised while reading or applying the page is logged rather
                        // than passed on.
                        Logger.printThrowable(e);
                    }
                }
            }
    }
}
