/*
 * Refresh listener used while the list allows both directions: pulling down reloads page 1 and
 * pulling up fetches the next page, both through fragment.loadData.
 */
package com.mirelor.study.studypagers;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class BothWayRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final IndicatorFragment fragment;
    BothWayRefreshListener(IndicatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        fragment.loadData(true);
    }
}
