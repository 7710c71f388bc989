/*
 * Maps the favourites list's pull gestures onto DoctorInfoSaveActivity.requestFavorites. A
 * pull-down reloads from the first page, and a pull-up fetches the next one.
 */
package com.mirelor.doctor.information;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 向下进行下拉刷新事件的监听
 */
class CollectRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final DoctorInfoSaveActivity activity;

    CollectRefreshListener(DoctorInfoSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // true resets pageIndex to 0 so that page 1 is requested. The call does nothing while
        // another request is pending or when no user is signed in.
        activity.requestFavorites(true);
        Log.i("Collect", "pull down");
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        //请求一次数据，动态加载列表
        activity.requestFavorites(false);
    }
}
