/*
 * Pages the search results as the user scrolls. Near the end of the list it asks the fragment for
 * the next page of the last keyword, unless a search is already running or no further page is
 * expected. It shares searchStarted, loadedTotal and pageIndex with the fragment and with the
 * search callback, which grows the count and clears the flag.
 */
package com.mirelor.study.fragments;

import android.widget.AbsListView;

import com.mirelor.common.logger.Logger;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

class FoodLibScrollListener implements AbsListView.OnScrollListener {
    final FoodLibSearchFragment fragment;

    FoodLibScrollListener(FoodLibSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page once fewer than 9 items remain below the visible ones
        if (totalItemCount - (firstVisibleItem + visibleItemCount) < 9)
            if (fragment.searchStarted)
                Logger.i(fragment.logTag, "正在加载数据 - return");
            else if (fragment.loadedTotal < fragment.pageIndex * 10 || fragment.loadedTotal % 10 != 0) {
                // This branch is reached when the loaded count is below pageIndex pages of 10, or
                // is not a multiple of 10. For example, pageIndex 2 with loadedTotal 17 stops
                // here, while 20 goes on to load page 3.
                Logger.i(fragment.logTag, "无更多数据,或正在加载第一次数据");
            } else {
                // The page index is raised before the search starts, so the next check needs
                // loadedTotal of at least the new pageIndex times 10.
                fragment.pageIndex = 1 + fragment.pageIndex;
                Logger.e(fragment.logTag, (new StringBuilder("开始加载第")).append(fragment.pageIndex).append("页数据, key = ").append(fragment.lastKeyword).toString());
                fragment.doSearch(fragment.lastKeyword, false);
            }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
