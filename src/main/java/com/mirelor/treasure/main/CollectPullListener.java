/*
 * Routes the favourites list's pull gestures to TreasureCollectFragment. Pulling down calls
 * loadFavorites(true) and writes a log line; pulling up calls loadFavorites(false).
 */
package com.mirelor.treasure.main;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CollectPullListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>
{
    final TreasureCollectFragment collectFragment;

    CollectPullListener(TreasureCollectFragment collectFragment) {
        this.collectFragment = collectFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        collectFragment.loadFavorites(true);
        Log.i("Collect", "pull down");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        collectFragment.loadFavorites(false);
    }
}
