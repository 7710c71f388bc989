/*
 * Keeps the fragment's scroll fields current. Every scroll updates firstVisibleItem and
 * visibleItemCount. A scroll that comes to rest schedules REFRESH_SCROLL on the fragment's handler
 * after 500 ms.
 */
package com.mirelor.doctor.patients.main;

import android.widget.AbsListView;

class PatientListScrollListener  implements AbsListView.OnScrollListener {

    final DoctorPatientsListFragment fragment;

    PatientListScrollListener(DoctorPatientsListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // 滚动过程中记录第一个可见Item的位置
        if(fragment.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            // savedFirstVisibleItem changes only while the list is moving, so it keeps the
            // position where the last scroll stopped. onScroll calls made while idle leave it
            // alone.
            fragment.savedFirstVisibleItem = firstVisibleItem;
        }
        //更新第一个可见Item的标记
        fragment.firstVisibleItem = firstVisibleItem;
        //更新可见Item的数量标记
        fragment.visibleItemCount = visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //当滚动状态改变时，更改状态标志
        fragment.scrollState = scrollState;
        // 滚动停止后延时通知
        if(fragment.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            fragment.handler.sendEmptyMessageDelayed(DoctorPatientsListFragment.REFRESH_SCROLL, 500);
        }
    }
}
