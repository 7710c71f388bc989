/*
 * Forwards the knowledge list's pull gestures to TreasureKnowledgeFragment.loadData and logs each
 * one. Pulling down passes true and pulling up passes false, so the flag tells loadData which end
 * was pulled.
 */
package com.mirelor.treasure.main;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class KnowledgePullListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {

    final TreasureKnowledgeFragment knowledgeFragment;

    KnowledgePullListener(TreasureKnowledgeFragment knowledgeFragment) {
        this.knowledgeFragment = knowledgeFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        knowledgeFragment.loadData(true);
        Log.i("Knowledge", "pull down");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        knowledgeFragment.loadData(false);
        Log.i("Knowledge", "pull up");
    }
}
