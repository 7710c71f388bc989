/*
 * Routes CommonSenseList's pull gestures to loadData. A pull-down passes true and a pull-up passes
 * false, so the flag tells loadData which end of the list was pulled.
 */
package com.mirelor.treasure.main;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommonSensePullListener implements  com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {

    final CommonSenseList commonSenseList;

    CommonSensePullListener(CommonSenseList commonSenseList) {
        this.commonSenseList = commonSenseList;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        commonSenseList.loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        commonSenseList.loadData(false);
    }
}
