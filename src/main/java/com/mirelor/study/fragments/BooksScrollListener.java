/*
 * Keeps the owning BooksFragment's category selection in step with its subclass list. On each
 * onScroll, when the fragment is shown and selectionSyncing is false, the first visible row is
 * mapped to its parent index and that category is selected. Scroll-state changes log an analytics
 * event and tell the adapter whether the list is idle. The adapter refreshes its rows once
 * scrolling stops.
 */
package com.mirelor.study.fragments;

import android.widget.AbsListView;

import com.umeng.analytics.MobclickAgent;

/**
 * 列表滑动过程中的监听类
 * @ClassName: BooksScrollListener
 */
class BooksScrollListener implements AbsListView.OnScrollListener {
    final BooksFragment owner;

    BooksScrollListener(BooksFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (owner.isShow() && !owner.selectionSyncing) {
            owner.selectCategory(owner.bookListAdapter.getParentIndex(firstVisibleItem));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.owner.isShow()) {
            MobclickAgent.onEvent(owner.getActivity(), "c128");
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    owner.bookListAdapter.setListViewIdle(true);
                    owner.bookListAdapter.notifyDataSetChanged();
                    break;
                default:
                    owner.bookListAdapter.setListViewIdle(false);
                    break;
            }
        }
    }
}
