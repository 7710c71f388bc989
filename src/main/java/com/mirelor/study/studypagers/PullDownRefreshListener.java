/*
 * Refresh listener used while only pull-down is allowed: every refresh reloads the first page
 * through fragment.loadData(false).
 */
package com.mirelor.study.studypagers;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullDownRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final IndicatorFragment fragment;
    PullDownRefreshListener(IndicatorFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadData(false);
    }
}
