/*
 * Maps the list's two pull gestures onto requestArticles: pulling down passes true to refresh, and
 * pulling up passes false to load more, while the activity performs the actual request.
 */
package com.mirelor.doctor.information.main;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

 class ArticleListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final  DoctorArticleListActivity articleactivity;

    ArticleListRefreshListener(DoctorArticleListActivity activity) {
        this.articleactivity= activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //刷新
        articleactivity.requestArticles(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //加载更多
        articleactivity.requestArticles(false);
    }
}
