/*
 * Handles pull gestures on the search results list. A pull down does nothing. A pull up re-runs
 * the search with the field's current text, passing true as search() does for a keyboard search.
 */
package com.mirelor.treasure.main;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SearchPullToRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final TreasureSearch search;

    SearchPullToRefreshListener(TreasureSearch search){
        this.search = search;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.i("Search","pull up");
        search.search(search.searchInput.getText().toString(),true);
    }
}
