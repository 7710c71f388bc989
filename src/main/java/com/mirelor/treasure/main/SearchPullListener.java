/*
 * Only pull-up does anything for TreasureSearchFragment: it reruns search with the current text of
 * searchInput, so a query edited since the last search is the one that is sent. The pull-down
 * handler is empty.
 */
package com.mirelor.treasure.main;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchPullListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {
    final TreasureSearchFragment searchFragment;

    SearchPullListener(TreasureSearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.i("Search", "pull up");
        searchFragment.search(searchFragment.searchInput.getText().toString());
    }
}
