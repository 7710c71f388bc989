/*
 * Maps the pull-to-refresh gestures onto loadListData. Pulling down calls it with true, and
 * pulling up to load more calls it with false.
 */
package com.mirelor.askdoctor.main;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class QuestionDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final QuestionDetailActivity activity;

    QuestionDetailRefreshListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
        activity.loadListData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉更多
        activity.loadListData(false);
    }
}
