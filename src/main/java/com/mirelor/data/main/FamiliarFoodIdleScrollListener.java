/*
 * Watches the category list's scrolling and redraws the category adapter only when scrolling
 * stops. Moving states and every onScroll callback are ignored.
 */
package com.mirelor.data.main;

import android.widget.AbsListView;

class FamiliarFoodIdleScrollListener implements AbsListView.OnScrollListener {

    final FamiliarFoodFragment fragment;

    FamiliarFoodIdleScrollListener(FamiliarFoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Refreshing only at SCROLL_STATE_IDLE keeps rows from being rebound on each step of a
        // drag or fling.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                //滚动停止时刷新
                fragment.categoryAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
