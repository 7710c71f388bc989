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
        // Passes true, so a pull-up restarts the search at page 1 rather than loading the next
        // page.
        activity.searchKeyword(activity.searchInput.getText().toString(), true);
    }
}
