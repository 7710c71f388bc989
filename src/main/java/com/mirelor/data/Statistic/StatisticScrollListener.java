/*
 * Sends analytics event "c84" on every scroll-state change of the statistics list, so one gesture
 * that passes through several states logs several events. onScroll does nothing.
 */
package com.mirelor.data.Statistic;

import android.widget.AbsListView;

import com.umeng.analytics.MobclickAgent;

/**
 * 列表滚动监听，一盖上滚或者下滚
 */
class StatisticScrollListener implements AbsListView.OnScrollListener {
    final DataStatisticFragment fragment;

    StatisticScrollListener(DataStatisticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        MobclickAgent.onEvent(fragment.getActivity(), "c84");
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
}
