/*
 * Routes the cartoon list's pull gestures to TreasureCartoonFragment: pulling down calls
 * loadData(true) and pulling up calls loadData(false), so the boolean tells loadData which end of
 * the list was pulled.
 */
package com.mirelor.treasure.main;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CartoonPullListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>
{
    final TreasureCartoonFragment cartoonFragment;

    CartoonPullListener(TreasureCartoonFragment cartoonFragment) {
        this.cartoonFragment = cartoonFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        cartoonFragment.loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        cartoonFragment.loadData(false);
    }
}
