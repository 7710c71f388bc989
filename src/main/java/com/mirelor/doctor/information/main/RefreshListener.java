/*
 * Reloads DocInfo_InfoFragment's article categories by calling requestArticleCate whenever the
 * user pulls its ScrollView to refresh.
 */
package com.mirelor.doctor.information.main;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final DocInfo_InfoFragment fragment;

    RefreshListener(DocInfo_InfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        fragment.requestArticleCate();
    }
}
