/*
 * Receives each page of the article list request and writes it into the owning activity's shared
 * state: the loading flag, pageIndex, the article list, the adapter and the carousel header.
 * pageIndex counts the pages loaded so far. The first successful page rebuilds the adapter, and
 * later pages append to the same list.
 */
package com.mirelor.doctor.information.main;

import android.util.Log;
import android.view.View;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.information.adapter.ArticleListAdapter;
import com.mirelor.doctor.information.bean.ArticleBundle;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;

 class ArticleListLoadCallback implements DataCallback<JSONObject> {
    final DoctorArticleListActivity articleactivity;

    ArticleListLoadCallback(DoctorArticleListActivity activity) {
       this.articleactivity=activity ;
    }

    @Override
    public void onError(String error) {

            articleactivity.loading = false;
            articleactivity.listView.onRefreshComplete();
            // The failure layout replaces the list only when no page has loaded yet; a failed
            // load-more keeps the items already shown and only shows a toast.
            if (articleactivity.pageIndex == 0) {
                articleactivity.failedLayout.setVisibility(View.VISIBLE);
                articleactivity.listView.setVisibility(View.INVISIBLE);
            }
            if (articleactivity.context != null){
                ToastUtils.ToastMessage(articleactivity.context, error);
            }
    }

    @Override
    public void onSuccess(JSONObject obj) {
        articleactivity.loading = false;
            articleactivity.listView.onRefreshComplete();
            //加载成功

            Log.i(articleactivity.className, obj.toString());
            // Results are applied only when the activity still has a context and the status field
            // s equals -200; any other status just stops the refresh.
            if (articleactivity.context != null && obj.optInt("s") == -200) {
                ArticleBundle bundle = ArticleBundle.fromObject(obj.optJSONObject("d"));

                if (bundle.getArticleList().size() == 0){
                    ToastUtils.ToastMessage(articleactivity.context, articleactivity.getString(R.string.no_more_data));
                }

                // pageIndex is raised before the test, so 0 becomes 1 on the first page, which
                // replaces everything, while 1 becoming 2 or higher appends.
                articleactivity.pageIndex++;
                if (articleactivity.pageIndex == 1) {

                    //设置轮播图
                    if (bundle.getCarouselList() != null && bundle.getCarouselList().size() > 0) {
                        articleactivity.showCarousel(bundle.getCarouselList());
                    } else {
                        // With no carousel items the header is cleared, so the adapter built below
                        // gets a null header.
                        articleactivity.rollViewPager = null;
                        articleactivity.headerView = null;
                    }

                    articleactivity.articles.clear();
                    articleactivity.articles.addAll(bundle.getArticleList());


                    articleactivity.adapter = new ArticleListAdapter(articleactivity.context, articleactivity.articles, articleactivity.headerView);
                    articleactivity.listView.setAdapter(articleactivity.adapter);
                } else {
                    articleactivity.articles.addAll(bundle.getArticleList());
                    articleactivity.adapter.notifyDataSetChanged();
                }
                articleactivity.listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
    }
}
