package com.mirelor.doctor.information;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 向上进行上拉刷新事件的监听
 */
class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final DoctorSearchInfoActivity activity;

    SearchRefreshListener(DoctorSearchInfoActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //do nothing
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.i("Search", "pull up");
        // Passes false, so a pull-up loads the next page rather than restarting the search at
        // page 1.
        activity.searchKeyword(activity.searchInput.getText().toString(), false);
    }
}
