/*
 * Hooks up the search list's pull gestures: pulling down does nothing, while pulling up runs
 * requestSearch again with the current text of the search box to ask for more results.
 */
package com.mirelor.doctor.information.main;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

 class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final DoctorSearchInfoActivity activity;

     SearchRefreshListener(DoctorSearchInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //加载更多
        Log.i("Search", "pull up");
        activity.requestSearch(activity.searchEditText.getText().toString());
    }
}
