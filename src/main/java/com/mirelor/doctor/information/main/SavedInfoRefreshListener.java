/*
 * Routes the saved list's pull gestures to requestSaved: pulling down passes true to reload and is
 * logged under the Collect tag, while pulling up passes false to fetch more.
 */
package com.mirelor.doctor.information.main;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

 class SavedInfoRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final DoctorInfoSaveActivity savefile;
    SavedInfoRefreshListener(DoctorInfoSaveActivity activity) {
        this.savefile= activity;
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //刷新
        savefile.requestSaved(true);
        Log.i("Collect", "pull down");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //加载更多
        savefile.requestSaved(false);
    }
}
